package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The entries of a browsed file tree, each kept under the path of its parent node. A tree is
 * released by unlock(); it is the source that LocalFileNode and RemoteTree browse.
 */
public class FileTree
{
    private Map children = new HashMap();
    private List all = new ArrayList();

    /**
     * @param dir the folder of the tree's work files
     * @param name the tree's name
     * @param prototype an empty record of the kind the tree holds
     * @param blockSize the block size of the tree's store
     */
    public FileTree(File dir, String name, FileRecord prototype, int blockSize) throws TreeException
    {
        if (name == null || "".equals(name))
        {
            throw new TreeException("[FileTree] No name for the tree in '" + dir + "'");
        }
    }

    public final synchronized void addEntry(String parentPath, FileEntry entry) throws IOException
    {
        FileRecord record = entry instanceof FileRecord ? (FileRecord) entry : new FileRecord(entry, entry.getHash(), entry.getLinkPath());
        record.setParentKey(parentPath);
        List list = (List) children.get(parentPath);
        if (list == null)
        {
            list = new ArrayList();
            children.put(parentPath, list);
        }
        list.add(record);
        all.add(record);
    }

    public final synchronized Collection getChildren(String parentPath) throws IOException
    {
        List list = (List) children.get(parentPath);
        return list == null ? new ArrayList() : new ArrayList(list);
    }

    public final synchronized Iterator childIterator(String parentPath)
    {
        List list = (List) children.get(parentPath);
        return list == null ? Collections.EMPTY_LIST.iterator() : new ArrayList(list).iterator();
    }

    public final synchronized Iterator allIterator()
    {
        return new ArrayList(all).iterator();
    }

    public final synchronized int countEntries()
    {
        return all.size();
    }

    /** Opens the tree for browsing. */
    public final synchronized void lock() throws EOFException
    {
    }

    /** Releases the tree: its entries are dropped. */
    public final synchronized void unlock()
    {
        clear();
    }

    public final void flush()
    {
    }

    /** Drops every entry. */
    public final synchronized void clear()
    {
        children = new HashMap();
        all = new ArrayList();
    }
}
