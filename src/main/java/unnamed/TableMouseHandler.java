/*
 * Handles clicks on the first column of a file-node table. A double-click on an expandable node
 * first loads lazy children, then re-roots the table model on that node and moves the folder
 * tree's selection to match. A click on the checkbox area toggles exclusion through the dialog,
 * unless the node is protected, in which case a message is shown. Lazy loading is bracketed by
 * disableUi and enableUi on the owning dialog.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Mouse listener for the node table.
 */
class TableMouseHandler extends MouseAdapter {
  private final FileTreeTableModel tableModel;
  private final SourceSelectionDialog view;

  TableMouseHandler(SourceSelectionDialog view, FileTreeTableModel tableModel) {
    this.view = view;
    this.tableModel = tableModel;
  }

  /**
   * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
   */
  public final void mouseClicked(MouseEvent evt) {
    /* Retrieve the referenced node with respect to source event. */
    JTable table = (JTable)evt.getSource();
    // Uses the table's current selection rather than the point under the mouse, so it relies on
    // the click having already updated the selection.
    int column = table.getSelectedColumn();
    int row = table.getSelectedRow();
    if (column != 0)
      return;
    FileNode targetNode = (FileNode)table.getModel().getValueAt(row, column);
    boolean hasCheckbox = targetNode.hasCheckbox();
    // The checkbox counts as hit only for x from 3 to 14 pixels in table coordinates, which lies
    // inside column 0.
    boolean onCheckBox = (hasCheckbox && evt.getX() >= 3 && evt.getX() <= 14);

    /* Determine if we are dealing with item expansion. */
    if (evt.getClickCount() == 2 && !onCheckBox && tableModel != null && targetNode.isExpandable()) {
      /* Load if lazy initialised. */
      if (targetNode.isLazy() && !targetNode.isLoaded()) {
        view.disableUi();
        targetNode.prepareChildren();
        targetNode.setExpanded(true);
        ((DefaultTreeModel)view.folderTree.getModel()).reload(targetNode);
        view.enableUi();
      }

      /* Maintain path synchronicity. */
      TreePath orig = tableModel.getSelectedPath();
      // The tree path of the shown node is extended by the clicked child and then becomes both the
      // tree selection and the table's new root, keeping the two views on the same node. Nothing
      // changes if the model has no selected path.
      if (orig != null) {
        view.folderTree.expandPath(orig);
        TreePath newPath = orig.pathByAddingChild(targetNode);
        view.folderTree.setSelectionPath(newPath);
        tableModel.setTree(targetNode, newPath);
      }
    }

    /* A double-click on a node of kind 1 or 2 ends the handling here. */
    int kind = targetNode.getKind();
    // A double-click on a node of kind 1 or 2 returns before the checkbox handling below.
    if (kind == 1 || kind == 2) {
      if (evt.getClickCount() == 2) {
        view.disableUi();
        view.enableUi();
        return;
      }
    }

    /* Verify other interaction. */
    if (onCheckBox) {
      if (targetNode.isProtected()) {
        new MessageDialog(view, view.getCannotChangeMessage(), 1).setVisible(true);
      }
      else {
        view.excludeNode(targetNode);
        // Reselects the clicked row after the exclusion change.
        table.setRowSelectionInterval(row, row);
        // For a leaf node, the table model's root is marked changed in the folder tree and
        // repainted so the tree reflects the new state.
        if (!targetNode.isExpandable()) {
          FileNode pending = tableModel.getRoot();
          if (pending != null) {
            ((DefaultTreeModel)view.folderTree.getModel()).nodeChanged(pending);
            view.folderTree.repaint();
          }
        }
      }
    }
  }
}
