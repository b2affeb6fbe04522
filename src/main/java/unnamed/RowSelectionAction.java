package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RowSelectionAction extends AbstractAction
{
    private final SourceSelectionDialog owner;

    RowSelectionAction(SourceSelectionDialog owner, String text)
    {
        super (text);
        
        this.owner = owner;
    }

    /**
     * Passes the owner's current table selection to selectRecursively (the controller is the dialog).
     */
    public final void actionPerformed(ActionEvent e)
    {
        owner.selectRecursively(owner.tableActionGroup.getSelection());
    }
}
