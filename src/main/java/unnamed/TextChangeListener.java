/*
 * Keeps the address bar's action button enabled only while the location field holds text. The
 * check runs again on every insert, remove or attribute change in the document.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextChangeListener
    implements DocumentListener
{
    private final AddressBar addressBar;

    TextChangeListener(AddressBar addressBar)
    {
        super();
        this.addressBar = addressBar;
    }

    public final void insertUpdate(DocumentEvent event)
    {
        updateButtonState();
    }

    public final void removeUpdate(DocumentEvent event)
    {
        updateButtonState();
    }

    public final void changedUpdate(DocumentEvent event)
    {
        updateButtonState();
    }

    /**
     * Reads the field itself rather than the event, so all three callbacks give the same result
     * for the same text.
     */
    private final void updateButtonState()
    {
        String text = addressBar.locationField.getText();
        // Only empty or null text disables the button; a single space such as " " enables it.
        if(text == null || "".equals(text))
            addressBar.actionButton.setEnabled(false);
        else
            addressBar.actionButton.setEnabled(true);
    }
}
