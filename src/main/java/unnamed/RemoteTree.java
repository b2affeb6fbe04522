package unnamed;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Iterator;

/**
 * The tree of a backup set's entries on the server, read from the set's file list: one line per
 * entry, "F" (file) or "D" (directory), its path, its length and its modification time (ms), and,
 * for what a backup sent, its OS attributes and security info, then whether the server holds the
 * block checksums of the file ("Y") and the number of in-file deltas stored since its full copy,
 * separated by tabs.
 */
public class RemoteTree
{
    private final FileTree tree;
    private final String rootPath;

    public RemoteTree(FileTree tree, String rootPath)
    {
        this.tree = tree;
        this.rootPath = rootPath;
    }

    /** A tree for the server's entries, with its work files in dir. */
    public static final FileTree createRemoteList(File dir) throws TreeException
    {
        return new FileTree(dir, "RemoteTree", new FileRecord(), 14);
    }

    /** Opens the tree; its entries are added by load. */
    public final void build() throws EOFException
    {
        tree.lock();
    }

    /** Adds the entries of a file list to the tree, each under its parent's path (the root's for "/"). */
    public final void load(InputStream fileList) throws IOException
    {
        BufferedReader in = new BufferedReader(new InputStreamReader(fileList, "UTF-8"));
        for (String line = in.readLine(); line != null; line = in.readLine())
        {
            String[] f = line.split("\t", -1);
            if (f.length < 4)
            {
                continue;
            }
            String parent = new File(f[1]).getParent();
            tree.addEntry(parent == null ? rootPath : parent, new FileRecord(f[1], (short) 0, false, "D".equals(f[0]), 0L, f[3],
                    f.length > 7 ? Integer.parseInt(f[7]) : 0, 0, 0, 0, 0, "", "", "", "", "", f.length > 6 ? f[6] : "",
                    f.length > 4 ? f[4] : "", f.length > 5 ? f[5] : "", Long.parseLong(f[2])));
        }
    }

    public final Iterator allIterator()
    {
        return tree.allIterator();
    }

    public final void clear()
    {
        tree.clear();
    }

    public final void close()
    {
        tree.unlock();
    }
}
