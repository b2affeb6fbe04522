/*
 * Represents a file or folder as a Swing tree node whose children are loaded lazily from the file
 * system. Directory nodes are marked expandable and get a blank placeholder child, so the tree
 * shows an expand handle before the real children are read. reload swaps in the real children and
 * gives each expandable one its own placeholder. The shared TreeContainer supplies icons, names
 * and the selection model used for status and delete checks.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

class FileTreeNode extends DefaultMutableTreeNode
{

    protected Icon icon;
    protected String label;
    protected boolean expandable;
    protected boolean selectable;
    private final TreeContainer owner;

    /**
     * Builds the blank placeholder child: it has no user object and an empty label, and it is not
     * expandable.
     */
    public FileTreeNode(TreeContainer container)
    {
        owner = container;
        icon = null;
        label = "";
        expandable = false;
        selectable = true;
    }

    public FileTreeNode(TreeContainer container, Object userObj, boolean expandable)
    {
        super(userObj);
        owner = container;
        icon = null;
        label = "";
        this.expandable = false;
        selectable = true;
        this.expandable = expandable;
        selectable = true;
        // File nodes take their icon and name from the container's file view. If that throws, a
        // FileIcons icon and the plain file name are used.
        if(userObj != null && (userObj instanceof File))
            try
            {
                icon = TreeContainer.fileView.getIcon((File)userObj);
                label = TreeContainer.fileView.getName((File)userObj);
            }
            catch(Exception exception)
            {
                icon = FileIcons.iconForFile((File)userObj);
                label = ((File)userObj).getName();
            }
    }

    public final Icon getIcon()
    {
        return icon;
    }

    public final String getFilePath()
    {
        if(userObject != null && (userObject instanceof File))
            return ((File)userObject).getPath();
        else
            return "";
    }

    public final int getFileStatus()
    {
        return computeStatus(getFilePath());
    }

    /**
     * Example: a path that is included but not excluded gives encodeStatus(true, false) = 2. A
     * null model or an empty path gives 0 without a query.
     */
    protected final int computeStatus(String path)
    {
        if(owner.selectionModel == null || path == null || "".equals(path))
            return 0;
        else
            return encodeStatus(owner.selectionModel.isIncluded(path), owner.selectionModel.isExcluded(path));
    }

    // Packs the two flags into a value from 0 to 3, the first flag as the high bit
    protected final int encodeStatus(boolean first, boolean second)
    {
        if(first)
        {
            if(second)
                return 3;
            else
                return 2;
        }
        if(second)
            return 1;
        else
            return 0;
    }

    protected boolean isDirectory(File file)
    {
        if(file == null)
            return false;
        else
            return file.isDirectory();
    }

    public final boolean isExpandable()
    {
        return expandable;
    }

    public final void reload()
    {
        // Children are cleared first, so repeated reloads never duplicate entries. Each new child
        // then gets a placeholder if it is expandable.
        removeAllChildren();
        loadChildren();
        for(Enumeration enumeration = children(); enumeration.hasMoreElements(); ((FileTreeNode)enumeration.nextElement()).addLoadingNode());
    }

    protected void loadChildren()
    {
        File files[] = listChildFiles();
        // A node with no children, a folder that cannot be read and a node that is not expandable
        // all stay childless.
        if(files == null || files.length <= 0)
            return;
        ArrayUtil.sort(files);
        ArrayList plainFiles = new ArrayList();
        // Directories are added as they are met and plain files are held back, so every folder
        // comes before every file, each group in the order ArrayUtil.sort left.
        for(int i = 0; i < files.length; i++)
            if(isDirectory(files[i]))
                add(new FileTreeNode(owner, files[i], true));
            else
                plainFiles.add(files[i]);

        for(int j = 0; j < plainFiles.size(); j++)
            add(new FileTreeNode(owner, (File)plainFiles.get(j), false));

    }

    public final void addLoadingNode()
    {
        if(expandable)
            add(new FileTreeNode(owner));
    }

    public final boolean canDelete()
    {
        // A user object that is not a File, including null, cannot be deleted. Any exception from
        // the selection model also counts as false.
        if(!(userObject instanceof File))
            return false;
        try
        {
            return owner.selectionModel.canDelete((File)userObject);
        }
        catch(Exception exception)
        {
            return false;
        }
    }

    public final boolean isSelectable()
    {
        return selectable;
    }

    protected File[] listChildFiles()
    {
        // listFiles returns null for a path that is not a directory or cannot be read, and
        // exceptions are turned into null too.
        if(expandable && userObject != null && (userObject instanceof File))
            try
            {
                return ((File)userObject).listFiles();
            }
            catch(Exception exception)
            {
                return null;
            }
        else
            return null;
    }

    public final String toString()
    {
        return label;
    }
}
