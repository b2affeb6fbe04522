package unnamed;

/**
 * The kind of record that the file tree of a seed load (LocalFileBrowser) holds: a local file
 * entry, whose data is read from the path that getLocalPath() gives.
 */
public class LocalFileAccess extends FileRecord
{
    /**
     * Called before a snapshot is taken, after which files are read from the snapshot. The
     * entries keep no file open, so nothing is left to drop.
     */
    public static final void reset()
    {
    }
}
