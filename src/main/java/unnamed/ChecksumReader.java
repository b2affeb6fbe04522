package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * Reads the checksums of a file's blocks, as a backup writes them (DeltaGenerator.ChecksumWriter)
 * and the server sends them back gzip-compressed. First the entry "F" of the file: its tag (UTF),
 * the number of its attributes (int), then each attribute's name and value (UTF): J, the time
 * the file's version was last changed (ms), and B, the block size. Then one record per block of
 * B bytes (the last may be shorter), to the end: its length (int), its rolling checksum (int,
 * see weak) and its MD5 (16 bytes).
 */
public class ChecksumReader
{
    private final Vector entries = new Vector();
    private int blockSize;
    private int[] lengths;
    private int[] weaks;
    private byte[][] strongs;

    /** Reads the server's answer, gzip-compressed. */
    public static final ChecksumReader parse(InputStream in) throws IOException, ConfigException
    {
        return read(new InputStreamWrapper(in));
    }

    /** Reads checksums that are not compressed. */
    public static final ChecksumReader read(InputStream stream) throws IOException, ConfigException
    {
        ChecksumReader reader = new ChecksumReader();
        DataInputStream in = new DataInputStream(stream);
        String name = in.readUTF();
        int count = in.readInt();
        if (count < 0 || count > 64)
        {
            throw new ConfigException("[ChecksumReader.read] Invalid entry '" + name + "'");
        }
        HashMap attributes = new HashMap();
        for (int i = 0; i < count; i++)
        {
            attributes.put(in.readUTF(), in.readUTF());
        }
        ChecksumEntry entry = new ChecksumEntry(name, attributes);
        reader.entries.add(entry);
        try
        {
            reader.blockSize = Integer.parseInt(entry.getAttribute("B"));
        }
        catch (NumberFormatException e)
        {
            reader.blockSize = 0;
        }
        if (reader.blockSize <= 0 || reader.blockSize > 1 << 20)
        {
            throw new ConfigException("[ChecksumReader.read] Invalid block size");
        }
        ArrayList lengths = new ArrayList();
        ArrayList weaks = new ArrayList();
        ArrayList strongs = new ArrayList();
        while (true)
        {
            int length;
            try
            {
                length = in.readInt();
            }
            catch (EOFException e)
            {
                break;
            }
            // every block but the last is whole
            if (length <= 0 || length > reader.blockSize || lengths.size() > 0 && ((Integer) lengths.get(lengths.size() - 1)).intValue() != reader.blockSize)
            {
                throw new ConfigException("[ChecksumReader.read] Invalid block " + lengths.size());
            }
            lengths.add(new Integer(length));
            weaks.add(new Integer(in.readInt()));
            byte[] strong = new byte[16];
            in.readFully(strong);
            strongs.add(strong);
        }
        int blocks = lengths.size();
        reader.lengths = new int[blocks];
        reader.weaks = new int[blocks];
        reader.strongs = (byte[][]) strongs.toArray(new byte[blocks][]);
        for (int i = 0; i < blocks; i++)
        {
            reader.lengths[i] = ((Integer) lengths.get(i)).intValue();
            reader.weaks[i] = ((Integer) weaks.get(i)).intValue();
        }
        return reader;
    }

    public final Enumeration getEntries()
    {
        return entries.elements();
    }

    public final int getBlockSize()
    {
        return blockSize;
    }

    public final int getBlockCount()
    {
        return lengths.length;
    }

    public final int getLength(int block)
    {
        return lengths[block];
    }

    public final int getWeak(int block)
    {
        return weaks[block];
    }

    public final byte[] getStrong(int block)
    {
        return strongs[block];
    }

    /**
     * The rolling checksum of len bytes: a, the sum of the bytes, in the low 16 bits; b, the sum
     * of each byte times its distance from the end (len for the first byte), in the high 16 bits.
     */
    public static final int weak(byte[] buffer, int offset, int len)
    {
        int a = 0;
        int b = 0;
        for (int i = 0; i < len; i++)
        {
            a += buffer[offset + i] & 0xff;
            b += a;
        }
        return pack(a, b);
    }

    static final int pack(int a, int b)
    {
        return (b << 16) | (a & 0xffff);
    }

    public static final byte[] strong(byte[] buffer, int offset, int len)
    {
        try
        {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(buffer, offset, len);
            return md5.digest();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e.getMessage());
        }
    }
}
