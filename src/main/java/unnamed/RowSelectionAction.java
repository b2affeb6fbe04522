package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RowSelectionAction extends AbstractAction
{
    private final ToggleController owner;

    RowSelectionAction(ToggleController owner, String text)
    {
        super (text);
        
        this.owner = owner;
    }

    /**
     * Passes the owner's current table selection to selectRows.
     */
    public final void actionPerformed(ActionEvent e)
    {
        owner.selectRows(owner.tableActionGroup.getSelection());
    }
}
