package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The "Already a user?" link: a click hands over from the trial registration to the login of an
 * existing account (CommandPanel); the pointer shows a hand over the link.
 */
class AlreadyUserLinkListener extends MouseAdapter
{
    private final TrialRegistrationDialog dialog;

    AlreadyUserLinkListener(TrialRegistrationDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void mouseClicked(MouseEvent event)
    {
        dialog.setVisible(false);
        new CommandPanel();
        dialog.dispose();
    }

    public final void mouseEntered(MouseEvent event)
    {
        event.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
