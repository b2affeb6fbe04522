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
     * Flips the owner's userChoice through setUserChoice rather than writing the field directly.
     */
    public final void actionPerformed(ActionEvent event)
    {
        if (owner.userChoice)
        {
            owner.setUserChoice(false);
        }
        else
        {
            owner.setUserChoice(true);
        }
    }
}
