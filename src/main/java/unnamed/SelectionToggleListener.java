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
    private final Flusher flusher;

    SelectionToggleListener(Flusher flusher_)
    {
        super();
        flusher = flusher_;
    }

    /**
     * Fires for both the deselect and the select event of one change. Both passes read the current
     * index, so the end state is the same.
     */
    public final void itemStateChanged(ItemEvent event)
    {
        // Check current selection
        if(flusher.modeCombo.getSelectedIndex() == 0)
        {
            // First option selected - disable fields
            flusher.label1.setEnabled(false);
            // Index 0 disables all four label and field pairs. The fields take the panel
            // background so they read as inactive.
            flusher.field1.setEnabled(false);
            flusher.field1.setBackground(UIManager.getColor("Panel.background"));
            flusher.label2.setEnabled(false);
            flusher.field2.setEnabled(false);
            flusher.field2.setBackground(UIManager.getColor("Panel.background"));
            flusher.label3.setEnabled(false);
            flusher.field3.setEnabled(false);
            flusher.field3.setBackground(UIManager.getColor("Panel.background"));
            flusher.label4.setEnabled(false);
            flusher.field4.setEnabled(false);
            flusher.field4.setBackground(UIManager.getColor("Panel.background"));
        } else
        {
            // Other options - enable fields
            flusher.label1.setEnabled(true);
            // Any other index re-enables the four pairs and restores the text field background.
            flusher.field1.setEnabled(true);
            flusher.field1.setBackground(UIManager.getColor("TextField.background"));
            flusher.label2.setEnabled(true);
            flusher.field2.setEnabled(true);
            flusher.field2.setBackground(UIManager.getColor("TextField.background"));
            flusher.label3.setEnabled(true);
            flusher.field3.setEnabled(true);
            flusher.field3.setBackground(UIManager.getColor("TextField.background"));
            flusher.label4.setEnabled(true);
            flusher.field4.setEnabled(true);
            flusher.field4.setBackground(UIManager.getColor("TextField.background"));
        }
    }
}
