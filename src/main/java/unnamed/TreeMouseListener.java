package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * A click on a folder of SourceSelectionDialog's tree lists it in the file table; the popup
 * trigger also opens the node's actions: the tree group on a top-level root, the table group on
 * a folder with child folders, else the select group.
 */
class TreeMouseListener extends MouseAdapter
{
    private final SourceSelectionDialog owner;
    private final FileTreeTableModel tableModel;

    TreeMouseListener(SourceSelectionDialog owner, FileTreeTableModel tableModel)
    {
        this.owner = owner;
        this.tableModel = tableModel;
    }

    public final void mousePressed(MouseEvent event)
    {
        handle(event);
    }

    public final void mouseReleased(MouseEvent event)
    {
        if (event.isPopupTrigger())
            handle(event);
    }

    private void handle(MouseEvent event)
    {
        TreePath path = owner.folderTree.getPathForLocation(event.getX(), event.getY());
        if (path == null || !(path.getLastPathComponent() instanceof FileNode))
            return;
        FileNode node = (FileNode)path.getLastPathComponent();
        owner.folderTree.setSelectionPath(path);
        TreeExpansionListener2.load(owner, node);
        tableModel.setTree(node, path);
        if (!event.isPopupTrigger())
            return;
        ActionGroup group = node.getKind() == 1 ? owner.treeActionGroup
          : node.hasChildNodes() ? owner.tableActionGroup : owner.selectActionGroup;
        group.show(owner.folderTree, event.getX(), event.getY(), node);
    }
}
