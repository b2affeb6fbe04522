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
        if (!(node instanceof FileNode) || !load(owner, (FileNode)node))
            return;
        if (tableModel.getRoot() == node)
            tableModel.fireTableDataChanged();
    }

    public final void treeCollapsed(TreeExpansionEvent event)
    {
    }

    /** Lists a folder not listed yet, with the dialog's controls off meanwhile; false when it was listed. */
    static boolean load(SourceSelectionDialog owner, FileNode node)
    {
        if (node.isLoaded())
            return false;
        owner.disableUi();
        node.prepareChildren();
        ((DefaultTreeModel)owner.folderTree.getModel()).reload(node);
        owner.enableUi();
        return true;
    }
}
