package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * What a backup sends: the local tree compared with the set's tree on the server. An entry only
 * on this machine is new; a file on both whose length or modification time differs is updated;
 * an entry on both whose OS attributes or security info differ has new permissions; an entry only
 * on the server is deleted, unless a new file of the same length and modification time takes its
 * place, in which case it was moved there.
 */
public class FileList
{
    private static final Comparator BY_PATH = new Comparator()
    {
        public int compare(Object a, Object b)
        {
            return ((FileEntry) a).getPath().compareTo(((FileEntry) b).getPath());
        }
    };

    private final BackupSetEvent event;
    private final boolean debug;
    private List newFiles = new ArrayList();
    private List updatedFiles = new ArrayList();
    private List permissionFiles = new ArrayList();
    private List movedFiles = new ArrayList();
    private List deletedFiles = new ArrayList();

    public FileList(AppContext backupSet, BackupSetEvent event, boolean debug)
    {
        this.event = event;
        this.debug = debug;
    }

    public final void beginUpdate()
    {
        newFiles.clear();
        updatedFiles.clear();
        permissionFiles.clear();
        movedFiles.clear();
        deletedFiles.clear();
    }

    /** Drops the lists once the backup has sent them. */
    public final void endUpdate()
    {
        beginUpdate();
    }

    public final void setTrees(RemoteTree remote, LocalFileNode local)
    {
        Map remoteEntries = byHash(remote.allIterator());
        Map localEntries = byHash(local.allIterator());
        List added = new ArrayList();
        for (Iterator it = localEntries.values().iterator(); it.hasNext();)
        {
            FileEntry l = (FileEntry) it.next();
            FileEntry r = (FileEntry) remoteEntries.remove(l.getPath());
            if (r == null || r.isDirectory() != l.isDirectory())
            {
                if (r != null)
                {
                    deletedFiles.add(r);
                }
                added.add(l);
            }
            else if (!l.isDirectory() && (l.getLength() != r.getLength() || l.getLastModified() != r.getLastModified()))
            {
                // the server's checksums and count of deltas decide whether a delta is sent
                ((FileRecord) l).setDeltaState(r);
                updatedFiles.add(l);
            }
            else if (!l.getComment().equals(r.getComment()) || !l.getTag().equals(r.getTag()))
            {
                permissionFiles.add(l);
            }
        }
        for (Iterator it = added.iterator(); it.hasNext();)
        {
            FileEntry l = (FileEntry) it.next();
            FileEntry r = l.isDirectory() ? null : takeSame(remoteEntries, l);
            if (r == null)
            {
                newFiles.add(l);
            }
            else
            {
                movedFiles.add(new FileRecord(l, r.getPath(), l.getPath()));
            }
        }
        deletedFiles.addAll(remoteEntries.values());
        List[] lists = { newFiles, updatedFiles, permissionFiles, movedFiles, deletedFiles };
        for (int i = 0; i < lists.length; i++)
        {
            Collections.sort(lists[i], BY_PATH);
        }
        if (debug)
        {
            event.fireLogInfoEvent(new StringBuffer().append("[FileList] new=").append(newFiles).append(" updated=").append(updatedFiles)
                    .append(" permissions=").append(permissionFiles).append(" moved=").append(movedFiles).append(" deleted=").append(deletedFiles).toString());
        }
    }

    /** The entries of a tree by their name on the server; a file wins over a directory of the same name. */
    private static Map byHash(Iterator it)
    {
        Map m = new TreeMap();
        while (it.hasNext())
        {
            FileEntry e = (FileEntry) it.next();
            FileEntry old = (FileEntry) m.get(e.getPath());
            if (old == null || old.isDirectory())
            {
                m.put(e.getPath(), e);
            }
        }
        return m;
    }

    /** Removes and returns a server file that the local file l may have been moved from. */
    private static FileEntry takeSame(Map remoteEntries, FileEntry l)
    {
        for (Iterator it = remoteEntries.values().iterator(); it.hasNext();)
        {
            FileEntry r = (FileEntry) it.next();
            if (!r.isDirectory() && r.getLength() == l.getLength() && r.getLastModified() == l.getLastModified())
            {
                it.remove();
                return r;
            }
        }
        return null;
    }

    public final Iterator getNewFiles()
    {
        return newFiles.iterator();
    }

    public final Iterator getUpdatedFiles()
    {
        return updatedFiles.iterator();
    }

    public final Iterator getPermissionFiles()
    {
        return permissionFiles.iterator();
    }

    public final Iterator getMovedFiles()
    {
        return movedFiles.iterator();
    }

    public final Iterator getDeletedFiles()
    {
        return deletedFiles.iterator();
    }

    public final int getDeletedCount()
    {
        return deletedFiles.size();
    }

    public final int getMovedCount()
    {
        return movedFiles.size();
    }

    public final int getPermissionCount()
    {
        return permissionFiles.size();
    }

    public final int getTotalCount()
    {
        return newFiles.size() + updatedFiles.size() + permissionFiles.size() + movedFiles.size() + deletedFiles.size();
    }

    /** The bytes of the new and updated files. */
    public final long getTotalSize()
    {
        long total = 0;
        List[] lists = { newFiles, updatedFiles };
        for (int i = 0; i < lists.length; i++)
        {
            for (Iterator it = lists[i].iterator(); it.hasNext();)
            {
                total += ((FileEntry) it.next()).getLength();
            }
        }
        return total;
    }
}
