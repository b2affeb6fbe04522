package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Drops the node of the select group's popup from the chosen paths. */
class DeselectAction extends AbstractAction
{
    private final SourceSelectionDialog owner;

    DeselectAction(SourceSelectionDialog owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event)
    {
        owner.deselectNode(owner.selectActionGroup.getSelection());
    }
}
