package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Chooses the node of the select group's popup, then asks for a network login where one is needed. */
class SelectAction extends AbstractAction
{
    private final SourceSelectionDialog owner;

    SelectAction(SourceSelectionDialog owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event)
    {
        owner.selectNode(owner.selectActionGroup.getSelection());
        owner.checkNetworkLogin(owner.selectActionGroup.getSelection());
    }
}
