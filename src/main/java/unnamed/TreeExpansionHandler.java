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

  /**
   * Children are reloaded on every expansion, then the model refreshes that subtree between
   * beginUpdate and endUpdate. Nodes other than FileTreeNode are ignored.
   */
  public final void treeExpanded(TreeExpansionEvent e) {
    TreePath tp = e.getPath();
    if (tp == null)
      return;
    Object n = tp.getLastPathComponent();

    if (!(n instanceof FileTreeNode))
      return;
    owner.beginUpdate();
    ((FileTreeNode)n).reload();
    ((DefaultTreeModel)owner.tree.getModel()).reload((FileTreeNode)n);
    owner.endUpdate();
  }

  /**
   * Collapsing needs no work.
   */
  public final void treeCollapsed(TreeExpansionEvent e) {}
}
