/*
 * Holds one entry's metadata as a record that its table stores and reads back: writeFields and
 * readFields move every field in one fixed order, and createEmpty gives a blank record of this
 * kind. The entry has two paths, path for its name on the server and localPath for where its data
 * is read on this machine. getValue exposes parentKey, which FileTree.addEntry sets, as the
 * indexed column. The constructors and setters set the rest, but no constructor takes parentKey or
 * created.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;

/**
 * One entry of a file tree (local or remote): a file or directory under the name it has on the
 * server. getComment() holds the OS attributes and getTag() the security info.
 */
public class FileRecord extends FileEntry
{
    /**
     * Every string field starts as an empty string rather than null, so a record built by the
     * no-argument constructor can still be written by writeFields, whose writeUTF would throw on
     * null.
     */
    private String path = "";
    private String localPath = "";
    private String parentKey = "";
    private short flags;
    private boolean encrypted;
    private boolean directory;
    private long sequence;
    private long modified;
    private int deltaCount;
    private int type;
    private String linkPath = "";
    private String lastActionMode = "";
    private String fork = "";
    private String linkTarget = "";
    private String owner = "";
    private String checksum = "";
    private String comment = "";
    private String tag = "";
    private long length;
    private long created;

    public FileRecord()
    {
    }

    /**
     * The three int parameters after type are not stored anywhere.
     */
    public FileRecord(String path, short flags, boolean encrypted, boolean directory, long sequence, String modified,
            int deltaCount, int type, int unused1, int unused2, int unused3, String linkPath, String lastActionMode,
            String fork, String linkTarget, String owner, String checksum, String comment, String tag, long length)
    {
        this.path = path;
        // localPath starts equal to path; the copying constructor then overwrites it with the
        // source entry's local path.
        this.localPath = path;
        this.flags = flags;
        this.encrypted = encrypted;
        this.directory = directory;
        this.sequence = sequence;
        // modified arrives as decimal text: "1234" gives 1234L, "" gives 0L, and text that is not
        // a number makes Long.parseLong throw NumberFormatException.
        this.modified = "".equals(modified) ? 0L : Long.parseLong(modified);
        this.deltaCount = deltaCount;
        this.type = type;
        this.linkPath = linkPath;
        this.lastActionMode = lastActionMode;
        this.fork = fork;
        this.linkTarget = linkTarget;
        this.owner = owner;
        this.checksum = checksum;
        this.comment = comment;
        this.tag = tag;
        this.length = length;
    }

    /** A copy of the given entry under another name, e.g. a moved file: old name, new name as link. */
    public FileRecord(FileEntry e, String path, String linkPath)
    {
        // The flags are narrowed to short, so a value above 32767 wraps negative. The modified
        // time is turned into decimal text and parsed straight back. fork is passed as an empty
        // string rather than copied from the source entry.
        this(path, (short) e.getFlags(), e.isEncrypted(), e.isDirectory(), e.getSequence(), Long.toString(e.getLastModified()),
                e.getDeltaCount(), e.getType(), 0, 0, 0, linkPath, e.getLastActionMode(), "", e.getLinkTarget(),
                e.getOwner(), e.getChecksum(), e.getComment(), e.getTag(), e.getLength());
        this.localPath = e.getLocalPath();
    }

    public final void writeFields(DataOutput out) throws IOException
    {
        // readFields reads in this same order and with the same types, so a field added, removed
        // or moved here must change there too; otherwise every later field of every stored record
        // is misread. writeUTF throws when a string's encoded form is longer than 65535 bytes.
        out.writeUTF(path);
        out.writeUTF(localPath);
        out.writeUTF(parentKey);
        out.writeShort(flags);
        out.writeBoolean(encrypted);
        out.writeBoolean(directory);
        out.writeLong(sequence);
        out.writeLong(modified);
        out.writeInt(deltaCount);
        out.writeInt(type);
        out.writeUTF(linkPath);
        out.writeUTF(lastActionMode);
        out.writeUTF(fork);
        out.writeUTF(linkTarget);
        out.writeUTF(owner);
        out.writeUTF(checksum);
        out.writeUTF(comment);
        out.writeUTF(tag);
        out.writeLong(length);
        // No constructor sets created, so it is written as 0 until setCreatedTime is called.
        out.writeLong(created);
    }

    public final void readFields(DataInput in) throws IOException
    {
        path = in.readUTF();
        localPath = in.readUTF();
        parentKey = in.readUTF();
        flags = in.readShort();
        encrypted = in.readBoolean();
        directory = in.readBoolean();
        sequence = in.readLong();
        modified = in.readLong();
        deltaCount = in.readInt();
        type = in.readInt();
        linkPath = in.readUTF();
        lastActionMode = in.readUTF();
        fork = in.readUTF();
        linkTarget = in.readUTF();
        owner = in.readUTF();
        checksum = in.readUTF();
        comment = in.readUTF();
        tag = in.readUTF();
        length = in.readLong();
        created = in.readLong();
    }

    public final DataRecord createEmpty()
    {
        return new FileRecord();
    }

    /** Column 0 (FileTree's index) is the path of the tree node this entry was added under. */
    public final Object getValue(int column)
    {
        // Any other column gives null, which matches FileTree having a single index column.
        return column == 0 ? parentKey : null;
    }

    final void setParentKey(String parentKey)
    {
        this.parentKey = parentKey;
    }

    final void setLocalPath(String localPath)
    {
        this.localPath = localPath;
    }

    public final File getFile()
    {
        return new File(localPath);
    }

    public final boolean isEncrypted()
    {
        return encrypted;
    }

    public final boolean isDirectory()
    {
        return directory;
    }

    public final String getPath()
    {
        return path;
    }

    public final String getName()
    {
        // Only the last element of path is returned: "a/b/c.txt" gives "c.txt".
        return new File(path).getName();
    }

    /** The path the data is read from on this machine. */
    public final String getLocalPath()
    {
        return localPath;
    }

    public final long getLastModified()
    {
        return modified;
    }

    public final long getLength()
    {
        return length;
    }

    public final String getLinkPath()
    {
        return linkPath;
    }

    public final void setPath(String path)
    {
        this.path = path;
    }

    public final String getLastActionMode()
    {
        return lastActionMode;
    }

    public final void setName(String name)
    {
        // Keeps path's parent and swaps only the last element. On a system whose separator is /,
        // "a/b/c.txt" renamed to "d.txt" becomes "a/b/d.txt". A path with no parent becomes just
        // the new name.
        this.path = new File(new File(path).getParentFile(), name).getPath();
    }

    /** Set when the server holds a checksum of this file for in-file deltas. */
    public final boolean hasChecksum()
    {
        return !"".equals(checksum);
    }

    public final long getCreatedTime()
    {
        return created;
    }

    public final void setCreatedTime(long createdTime)
    {
        this.created = createdTime;
    }

    public final int getFlags()
    {
        return flags;
    }

    public final void setFlags(int flags)
    {
        // The value is narrowed to short, like the copying constructor's flags, so only its low 16
        // bits are kept.
        this.flags = (short) flags;
    }

    /** The number of in-file deltas stored since the last full copy. */
    public final int getDeltaCount()
    {
        return deltaCount;
    }

    /** Takes what the server holds for in-file deltas of the file: checksums, and the number of deltas. */
    final void setDeltaState(FileEntry remote)
    {
        this.checksum = remote.getChecksum();
        this.deltaCount = remote.getDeltaCount();
    }

    public final void setDeltaCount(int deltaCount)
    {
        this.deltaCount = deltaCount;
    }

    public final FileEntry getParent()
    {
        return null;
    }

    public final String getLinkTarget()
    {
        return linkTarget;
    }

    public final String getMimeType()
    {
        return "";
    }

    public final String getChecksum()
    {
        return checksum;
    }

    public final String getOwnerGroup()
    {
        // Returns the same field as getOwner.
        return owner;
    }

    public final String getAttributes()
    {
        return fork;
    }

    public final String getDescription()
    {
        // The comment and the tag are joined with no separator between them.
        return comment + tag;
    }

    public final String getComment()
    {
        return comment;
    }

    public final void setComment(String comment)
    {
        this.comment = comment;
    }

    public final String getTag()
    {
        return tag;
    }

    public final long getSequence()
    {
        return sequence;
    }

    public final String getOwner()
    {
        return owner;
    }

    public final int getType()
    {
        return type;
    }

    public String toString()
    {
        return path;
    }
}
