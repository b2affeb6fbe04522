/*
 * Swing action that passes the owner dialog's current table selection to its selectRecursively
 * method when triggered.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectionAction extends AbstractAction
{
    private final SourceSelectionDialog owner;

    SelectionAction(SourceSelectionDialog owner, String text)
    {
        super (text);

        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event)
    {
        owner.selectRecursively(owner.tableActionGroup.getSelection());
    }
}
