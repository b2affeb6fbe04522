package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class TextChangeListener
    implements DocumentListener
{
    private final AddressBar addressBar;

    TextChangeListener(AddressBar addressbar)
    {
        super();
        addressBar = addressbar;
    }

    public final void insertUpdate(DocumentEvent documentevent)
    {
        updateButtonState();
    }

    public final void removeUpdate(DocumentEvent documentevent)
    {
        updateButtonState();
    }

    public final void changedUpdate(DocumentEvent documentevent)
    {
        updateButtonState();
    }

    /**
     * All three document events run this one check. The button is enabled only while the field
     * holds at least one character; a space counts.
     */
    private final void updateButtonState()
    {
        String s = addressBar.locationField.getText();
        if(s == null || "".equals(s))
            addressBar.actionButton.setEnabled(false);
        else
            addressBar.actionButton.setEnabled(true);
    }
}
