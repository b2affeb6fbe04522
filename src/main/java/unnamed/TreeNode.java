package unnamed;

import java.io.IOException;
import java.util.Iterator;

/**
 * A node of a file tree: a directory whose entries and child directories are kept in the tree
 * under the node's path.
 */
public interface TreeNode
{
    public String getPath();

    public void writeEntry(FileEntry entry) throws IOException;

    public void addChild(TreeNode node) throws IOException;

    public Iterator childIterator();

    public Iterator allIterator();

    public int countEntries();

    public String getOsAttributes();

    public String getSecurityInfo();

    public long getSize();

    public long getLastModified();
}
