package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collection;
import java.util.Iterator;

/**
 * The entries of a browsed file tree, kept in a record table (NAME.dat, with the index NAME.idx
 * on each entry's parent path) in a work folder. lock() opens the tree empty; unlock() closes it
 * and removes its files. It is the source that LocalFileNode and RemoteTree browse.
 */
public class FileTree extends AbstractFileTable
{
    /** The column of FileRecord that holds the path of the entry's parent node. */
    static final IndexField PARENT = new IndexField(0, ".idx");

    private final File dir;
    private final String name;

    /**
     * @param dir the folder of the tree's files
     * @param name the tree's name
     * @param prototype an empty record of the kind the tree holds
     * @param blockSize the block size of the tree's record store
     */
    public FileTree(File dir, String name, FileRecord prototype, int blockSize) throws TreeException
    {
        super(new File(dir, name + ".dat"), prototype, blockSize);
        this.dir = dir;
        this.name = name;
    }

    public final IndexField[] getColumns()
    {
        return new IndexField[] { PARENT };
    }

    public final void addEntry(String parentPath, FileEntry entry) throws IOException
    {
        FileRecord record = entry instanceof FileRecord ? (FileRecord) entry : new FileRecord(entry, entry.getPath(), entry.getLinkPath());
        record.setParentKey(parentPath);
        insert(record);
    }

    public final Collection getChildren(String parentPath) throws IOException
    {
        return find(PARENT, parentPath);
    }

    public final Iterator childIterator(String parentPath)
    {
        try
        {
            return getChildren(parentPath).iterator();
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public final Iterator allIterator()
    {
        try
        {
            return getAll().iterator();
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public final int countEntries()
    {
        try
        {
            return getAll().size();
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** Opens the tree, empty. */
    public final void lock() throws EOFException
    {
        dir.mkdirs();
        load();
        purge();
    }

    /** Closes the tree and removes its files. */
    public final void unlock()
    {
        close();
        new File(dir, name + ".dat").delete();
        new File(dir, name + PARENT.getFileSuffix()).delete();
    }

    /** Drops every entry. */
    public final void clear()
    {
        purge();
    }
}
