package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Drops everything under the node of the tree group's popup. */
class TreeDeselectAllAction extends AbstractAction
{
    private final SourceSelectionDialog owner;

    TreeDeselectAllAction(SourceSelectionDialog owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event)
    {
        owner.deselectRecursively(owner.treeActionGroup.getSelection());
    }
}
