package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleListener implements ActionListener
{
    private final CommandPanel owner;

    ToggleListener(CommandPanel owner)
    {
        this.owner = owner;
    }

    /**
     * Flips the owner's savePassword through setSavePassword rather than writing the field directly.
     */
    public final void actionPerformed(ActionEvent event)
    {
        if (owner.savePassword)
        {
            owner.setSavePassword(false);
        }
        else
        {
            owner.setSavePassword(true);
        }
    }
}
