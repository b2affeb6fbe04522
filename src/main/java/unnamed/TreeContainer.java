package unnamed;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JTree;

/**
 * The tree panel that FileTreeNode and TreeExpansionHandler call back: its tree, the model that
 * says which paths are chosen, and the file view for names and icons.
 */
class TreeContainer
{
    interface SelectionModel
    {
        boolean isIncluded(String path);

        boolean isExcluded(String path);

        boolean canDelete(File file);
    }

    static final JFileChooser fileView = new JFileChooser();

    JTree tree = new JTree();
    SelectionModel selectionModel;

    final void beginUpdate()
    {
        tree.setEnabled(false);
    }

    final void endUpdate()
    {
        tree.setEnabled(true);
    }
}
