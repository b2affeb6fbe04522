/*
 * Enables or greys out the host, port, user and password inputs of a Flusher form according to its
 * mode combo. The first combo entry turns them all off. Any other entry turns them on.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.UIManager;

/**
 * Listener for combo box selection changes.
 * Enables or disables the fields based on the selected option.
 *
 */
class SelectionToggleListener    implements ItemListener
{
    /**
     * Gives access to the combo and to the four label and field pairs that this listener switches.
     */
    private final Flusher flusher;

    SelectionToggleListener(Flusher flusher_)
    {
        super();
        flusher = flusher_;
    }

    /**
     * The event is ignored and the combo's current index is read instead. A JComboBox fires a
     * deselect and a select event for one change, and both calls leave the same result.
     */
    public final void itemStateChanged(ItemEvent event)
    {
        // Check current selection
        if(flusher.modeCombo.getSelectedIndex() == 0)
        {
            // First option selected - disable fields
            flusher.hostLabel.setEnabled(false);
            // For index 0 every field and its label are switched off, whatever state they were in
            // before.
            flusher.hostField.setEnabled(false);
            // Painting the field with the panel colour makes a disabled field blend into the form.
            // setEnabled alone would keep the text-field colour.
            flusher.hostField.setBackground(UIManager.getColor("Panel.background"));
            flusher.portLabel.setEnabled(false);
            flusher.portField.setEnabled(false);
            flusher.portField.setBackground(UIManager.getColor("Panel.background"));
            flusher.userLabel.setEnabled(false);
            flusher.userField.setEnabled(false);
            flusher.userField.setBackground(UIManager.getColor("Panel.background"));
            flusher.passwordLabel.setEnabled(false);
            flusher.passwordField.setEnabled(false);
            // The same three steps run for each of the four pairs, so adding a field means adding
            // it to both branches.
            flusher.passwordField.setBackground(UIManager.getColor("Panel.background"));
        } else
        {
            // Other options - enable fields
            flusher.hostLabel.setEnabled(true);
            // For index 1, 2 or any higher index the same controls are switched back on.
            flusher.hostField.setEnabled(true);
            // The text-field background must be restored explicitly because the first branch
            // overwrote it.
            flusher.hostField.setBackground(UIManager.getColor("TextField.background"));
            flusher.portLabel.setEnabled(true);
            flusher.portField.setEnabled(true);
            flusher.portField.setBackground(UIManager.getColor("TextField.background"));
            flusher.userLabel.setEnabled(true);
            flusher.userField.setEnabled(true);
            flusher.userField.setBackground(UIManager.getColor("TextField.background"));
            flusher.passwordLabel.setEnabled(true);
            flusher.passwordField.setEnabled(true);
            flusher.passwordField.setBackground(UIManager.getColor("TextField.background"));
        }
    }
}
