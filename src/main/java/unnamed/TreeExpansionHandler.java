/*
 * Expansion listener that, for a FileTreeNode being expanded, reloads its children and tells the
 * tree model to refresh that node, all between the owner's beginUpdate and endUpdate. Collapse
 * events are ignored.
 */
package unnamed;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Expansion event handler bound to a particular tree panel.
 */
class TreeExpansionHandler implements TreeExpansionListener {
  private final TreeContainer owner;

  TreeExpansionHandler(TreeContainer owner) {
    this.owner = owner;
  }

  public final void treeExpanded(TreeExpansionEvent e) {
    TreePath path = e.getPath();
    if (path == null)
      return;
    Object node = path.getLastPathComponent();

    // Nodes of any other type are left untouched and no update bracket is opened.
    if (!(node instanceof FileTreeNode))
      return;
    owner.beginUpdate();
    ((FileTreeNode)node).reload();
    ((DefaultTreeModel)owner.tree.getModel()).reload((FileTreeNode)node);
    owner.endUpdate();
  }

  public final void treeCollapsed(TreeExpansionEvent e) {}
}
