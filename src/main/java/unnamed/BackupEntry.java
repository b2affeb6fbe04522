package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * A file or directory of a backup as a restore sees it: type "T" is a directory whose children
 * are ChecksumInfo items, and a file carries the chain of its stored versions (ChecksumInfo). A
 * delta to decrypt is prepared first, then read from its source with its key.
 */
public interface BackupEntry
{
    public String getName();

    public Date getDate();

    public String getPath();

    public String getType();

    public ArrayList getChildren();

    public long getSize();

    public long getLastModified();

    public String getPermission();

    public ArrayList getChecksums();

    public String getFileKind();

    public long getForkLength();

    public void prepare() throws IOException;

    public String getKey();

    public String getOriginalSize();

    public long getEncryptedSize();

    public File getSource();
}
