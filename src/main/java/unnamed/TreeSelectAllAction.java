package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Chooses everything under the node of the tree group's popup. */
class TreeSelectAllAction extends AbstractAction
{
    private final SourceSelectionDialog owner;

    TreeSelectAllAction(SourceSelectionDialog owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event)
    {
        owner.selectRecursively(owner.treeActionGroup.getSelection());
    }
}
