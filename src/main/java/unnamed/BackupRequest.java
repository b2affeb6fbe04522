package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One entry of an upload request: a piece of a file's data, a directory, a deleted or moved entry
 * or a change of permissions. BaseRequest writes its entries after its own values.
 */
public class BackupRequest
{
    private String name = "";
    private String newName = "";
    private String destination = "";
    private String type = "";
    private String algorithm = "";
    private String version = "";
    private String extra = "";
    private String comment = "";
    private String tag = "";
    private String requestTag = "";
    private long modified;
    private long piece;
    private long length;
    private long actualSize;
    private long position;
    private long crc;
    private long sequence;
    private int blockSize = -1;
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    /** A piece (numbered from 1) of a file's data, or a directory (type "T", no data). */
    public BackupRequest(String name, String destination, long modified, String algorithm, String version, long piece,
            long length, String type, int blockSize, String extra, String comment, String tag, long actualSize, String requestTag)
    {
        this.name = name;
        this.destination = destination;
        this.modified = modified;
        this.algorithm = algorithm;
        this.version = version;
        this.piece = piece;
        this.length = length;
        this.type = type;
        this.blockSize = blockSize;
        this.extra = extra;
        this.comment = comment;
        this.tag = tag;
        this.actualSize = actualSize;
        this.requestTag = requestTag == null ? "" : requestTag;
    }

    /** New permissions (OS attributes and security info) of an entry. */
    public BackupRequest(String destination, String comment, String type, String name, long modified, String tag, long sequence)
    {
        this.destination = destination;
        this.comment = comment;
        this.type = type;
        this.name = name;
        this.modified = modified;
        this.tag = tag;
        this.sequence = sequence;
    }

    /** An entry deleted from the local disk. */
    public BackupRequest(String name, String destination, long modified, String version, String type)
    {
        this.name = name;
        this.destination = destination;
        this.modified = modified;
        this.version = version;
        this.type = type;
    }

    /** An entry moved (or renamed) from name to newName. */
    public BackupRequest(String destination, String name, String newName, long modified, String version, String comment,
            String tag, long sequence)
    {
        this.destination = destination;
        this.name = name;
        this.newName = newName;
        this.modified = modified;
        this.version = version;
        this.comment = comment;
        this.tag = tag;
        this.sequence = sequence;
    }

    public final void appendData(byte[] buffer, int offset, int len)
    {
        data.write(buffer, offset, len);
    }

    /** The number of bytes of the file read so far. */
    public final void setPosition(long position)
    {
        this.position = position;
    }

    /** The CRC32 of the file's data. */
    public final void setCrc(long crc)
    {
        this.crc = crc;
    }

    /** The number of bytes this entry takes in a request. */
    public final long getSize()
    {
        return header().length + 4 + data.size();
    }

    /** The entry as it is sent: its values, then the length of its data and the data. */
    public final byte[] toBytes()
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] h = header();
        bos.write(h, 0, h.length);
        int n = data.size();
        bos.write(new byte[] { (byte) (n >>> 24), (byte) (n >>> 16), (byte) (n >>> 8), (byte) n }, 0, 4);
        bos.write(data.toByteArray(), 0, n);
        return bos.toByteArray();
    }

    private byte[] header()
    {
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bos);
            String[] strings = { name, newName, destination, type, algorithm, version, extra, comment, tag, requestTag };
            for (int i = 0; i < strings.length; i++)
            {
                out.writeUTF(strings[i] == null ? "" : strings[i]);
            }
            long[] longs = { modified, piece, length, actualSize, position, crc, sequence };
            for (int i = 0; i < longs.length; i++)
            {
                out.writeLong(longs[i]);
            }
            out.writeInt(blockSize);
            return bos.toByteArray();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e.getMessage());
        }
    }
}
