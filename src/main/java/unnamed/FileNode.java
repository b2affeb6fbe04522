package unnamed;

import java.io.File;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of SourceSelectionDialog's folder tree: its child nodes are the folders under it, and
 * getFiles holds its plain files, which the file table lists after the child nodes.
 */
class FileNode extends DefaultMutableTreeNode
{
    private final SourceSelectionDialog dialog;
    private final File file;
    private final Icon icon;
    private final String label;
    private final boolean expandable;
    private final boolean lazy;
    private final boolean checkbox;
    private final boolean isProtected;
    private boolean loaded;
    private boolean expanded;
    private boolean topLevel;
    private boolean withinDriveRoot = true;
    private int[] selectedIndices;
    private final ArrayList files = new ArrayList();

    /** The hidden root of the tree: no file, and its children are added by the dialog. */
    FileNode(SourceSelectionDialog dialog)
    {
        this(dialog, null, null, "", true, false, false, false);
    }

    FileNode(SourceSelectionDialog dialog, File file, Icon icon, String label, boolean expandable)
    {
        this(dialog, file, icon, label, expandable, true, true, false);
    }

    FileNode(SourceSelectionDialog dialog, File file, Icon icon, String label, boolean expandable,
      boolean lazy, boolean checkbox, boolean isProtected)
    {
        super(label);
        this.dialog = dialog;
        this.file = file;
        this.icon = icon;
        this.label = label;
        this.expandable = expandable;
        this.lazy = lazy;
        this.checkbox = checkbox;
        this.isProtected = isProtected;
        loaded = file == null;
    }

    /** Lists the folder once: folders become child nodes, plain files go to getFiles. */
    final void prepareChildren()
    {
        if (loaded || !expandable)
            return;
        loaded = true;
        File[] list = dialog.listFilesSafely(file);
        if (list == null)
            return;
        ArrayUtil.sort(list);
        for (int i = 0; i < list.length; i++)
            if (list[i].isDirectory())
                add(new FileNode(dialog, list[i], SourceSelectionDialog.dirClosedIcon, list[i].getName(), true));
            else
                files.add(new FileNode(dialog, list[i], FileIcons.iconForFile(list[i]), list[i].getName(), false));
    }

    /** A folder shows its expander before it is listed. */
    public final boolean isLeaf()
    {
        return !expandable;
    }

    final boolean hasChildNodes() { return getChildCount() > 0; }
    final ArrayList getFiles() { return files; }
    final File getFile() { return file; }
    final String getFilePath() { return file == null ? "" : file.getPath(); }
    final Icon getIcon() { return icon; }
    final String getLabel() { return label; }
    final boolean isExpandable() { return expandable; }
    final boolean isLazy() { return lazy; }
    final boolean isLoaded() { return loaded; }
    final boolean hasCheckbox() { return checkbox; }
    final boolean isProtected() { return isProtected; }
    final void setExpanded(boolean expanded) { this.expanded = expanded; }
    final void setTopLevel(boolean topLevel) { this.topLevel = topLevel; }
    final void setWithinDriveRoot(boolean within) { withinDriveRoot = within; }
    final void setSelectedIndices(int[] indices) { selectedIndices = indices; }

    /** 1 for a top-level root, 2 for a root outside this machine's drives, else 0. */
    final int getKind()
    {
        return !withinDriveRoot ? 2 : topLevel ? 1 : 0;
    }

    /** 2 when the path is chosen, 1 when a path under it is chosen, else 0. */
    final int getStatus()
    {
        BackupSetInfo set = dialog.workingSet;
        if (set == null || file == null)
            return 0;
        return set.isSelected(getFilePath()) ? 2 : set.containsSelection(getFilePath()) ? 1 : 0;
    }
}
