package unnamed;

import java.io.File;

/**
 * Base class for file entries.
 */
public abstract class FileEntry
        extends SerialRecord
{
    /**
     * Every property is abstract, so subclasses decide storage and whether the String getters can
     * return null. Sizes and times are longs; flags and the delta count are ints.
     */
    public abstract File getFile();

    public abstract boolean isEncrypted();

    public abstract boolean isDirectory();

    public abstract String getPath();

    public abstract String getName();

    public abstract String getLocalPath();

    public abstract long getLastModified();

    public abstract long getLength();

    public abstract String getLinkPath();

    public abstract void setPath(String path);

    public abstract String getLastActionMode();

    public abstract void setName(String name);

    public abstract boolean hasChecksum();

    public abstract long getCreatedTime();

    public abstract void setCreatedTime(long createdTime);

    public abstract int getFlags();

    public abstract void setFlags(int flags);

    public abstract int getDeltaCount();

    public abstract void setDeltaCount(int deltaCount);

    /**
     * The parent is itself a FileEntry. What a root entry returns is left to each subclass.
     */
    public abstract FileEntry getParent();

    public abstract String getLinkTarget();

    public abstract String getMimeType();

    public abstract String getChecksum();

    public abstract String getOwnerGroup();

    public abstract String getAttributes();

    public abstract String getDescription();

    public abstract String getComment();

    public abstract void setComment(String comment);

    public abstract String getTag();

    public abstract long getSequence();

    public abstract String getOwner();

    public abstract int getType();
}
