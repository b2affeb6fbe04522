package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;

/** Lists a folder of SourceSelectionDialog's tree the first time it is expanded. */
class TreeExpansionListener2 implements TreeExpansionListener
{
    private final SourceSelectionDialog owner;
    private final FileTreeTableModel tableModel;

    TreeExpansionListener2(SourceSelectionDialog owner, FileTreeTableModel tableModel)
    {
        this.owner = owner;
        this.tableModel = tableModel;
    }

    public final void treeExpanded(TreeExpansionEvent event)
    {
        Object node = event.getPath().getLastPathComponent();
        if (!(node instanceof FileNode) || ((FileNode)node).isLoaded())
            return;
        owner.disableUi();
        ((FileNode)node).prepareChildren();
        ((DefaultTreeModel)owner.folderTree.getModel()).reload((FileNode)node);
        owner.enableUi();
        if (tableModel.getRoot() == node)
            tableModel.fireTableDataChanged();
    }

    public final void treeCollapsed(TreeExpansionEvent event)
    {
    }
}
