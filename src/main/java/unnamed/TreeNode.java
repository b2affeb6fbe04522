package unnamed;

import java.io.IOException;

/**
 * A node of a file tree: a directory whose entries and child directories are kept in the tree
 * under the node's path.
 */
public interface TreeNode
{
    public String getPath();

    public void writeEntry(FileEntry entry) throws IOException;

    public void addChild(TreeNode node) throws IOException;

    public String getOsAttributes();

    public String getSecurityInfo();

    public long getSize();

    public long getLastModified();
}
