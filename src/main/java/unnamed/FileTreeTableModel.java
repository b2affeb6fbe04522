/*
 * Shows the direct children of a root FileNode as a read-only table, with child nodes first and
 * then the root's files. setTree replaces the root, remembers the selected tree path and fires a
 * full data change so that listeners re-read every row.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreePath;

/**
 * Read-only table that lists a FileNode's child nodes first and then its files.
 */
public class FileTreeTableModel extends DefaultTableModel
{
  /**
   * Header labels are read from UIRes once, when the model is created.
   */
  String columnNames[] = { UIRes.instance.getString("NAME"), 
                           UIRes.instance.getString("SIZE"), 
                           UIRes.instance.getString("DATE_MODIFIED") };
  
  /**
   * The first two columns share the same class.
   */
  Class columnClasses[] = {
      FileNode.class,
      FileNode.class,
      String.class
  };
  
  FileNode root = null;
  TreePath selectedPath = null;
  
  public final void setTree(FileNode root, TreePath selectedPath)
  {
    this.root = root;
    this.selectedPath = selectedPath;
    fireTableDataChanged();
  }
  
  public final TreePath getSelectedPath() { return selectedPath; }
    
  public final FileNode getRoot() { return root; }
  
  public final boolean isCellEditable(int row, int column) { return false; }

  public final int getRowCount() 
  { 
    // A root with 3 child nodes and 2 files yields 5 rows; without a root there are none.
    return root == null ? 0 : root.getChildCount() + root.getFiles().size(); 
  }
  
  public final int getColumnCount() { return columnClasses.length; }
  public final String getColumnName(int col)  { return columnNames[col]; }
  public final Class getColumnClass(int col) { return columnClasses[col]; }
  
  public final Object getValueAt(int row, int col)
  {
    // Relies on a root being set, which holds because getRowCount reports no rows without one.
    // With 3 children, row 3 maps to file 0.
    int childCount = root.getChildCount();
    FileNode node;
    
    // Child nodes come first, followed by the root's files
    if (row >= childCount)
    {
      node = (FileNode)root.getFiles().get(row - childCount);
    }
    else
    {
      node = (FileNode)root.getChildAt(row);
    }
    
    // Every known column returns the node itself; any other column index gets an empty string.
    switch (col)
    {
      case 0:
      case 1:
      case 2:
          return node;
      default:
          return "";
    }
  }
}
