package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the Windows login of the set being edited. */
class WindowsAuthAction implements ActionListener
{
    private final SourceSelectionDialog owner;

    WindowsAuthAction(SourceSelectionDialog owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event)
    {
        new WindowsAuthDialog(owner, owner.workingSet).setVisible(true);
    }
}
