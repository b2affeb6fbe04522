package unnamed;

import java.io.File;

/**
 * The file tree that a seed load collects the set's sources into (see LocalFileNode.browse).
 */
public class LocalFileBrowser extends FileTree
{
    /**
     * @param dir the folder of the tree's work files
     * @param name the tree's name
     * @param prototype an empty record of the kind the tree holds
     * @param blockSize the block size of the tree's store
     */
    public LocalFileBrowser(File dir, String name, LocalFileAccess prototype, int blockSize) throws TreeException
    {
        super(dir, name, prototype, blockSize);
    }
}
