/*
 * Empties the working set's sources, selected files and excluded directories before selectNode
 * runs, so no earlier choice survives alongside the node picked from the table popup.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

/** Makes the node of the table group's popup the only chosen path. */
class SelectOnlyAction extends AbstractAction
{
    private final SourceSelectionDialog owner;

    SelectOnlyAction(SourceSelectionDialog owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event)
    {
        owner.workingSet.setSources(new ArrayList());
        owner.workingSet.setSelectedFiles(new ArrayList());
        owner.workingSet.setExcludedDirs(new ArrayList());
        owner.selectNode(owner.tableActionGroup.getSelection());
    }
}
