package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Parses one HeaderEntry out of a header block.
 */
public class HeaderEntryReader
{
    public static final HeaderEntry readEntry(byte[] data, int pos) throws CorruptBlockException
    {
        int size = NumberUtils.readShortAt(data, pos) & 0xffff;
        if (size < 6 || pos + size > data.length)
        {
            throw new CorruptBlockException("Header entry of " + size + " bytes at " + pos + " does not fit the block");
        }
        try
        {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, pos + 2, size - 2));
            return new HeaderEntry(in.readUTF(), in.readUTF());
        }
        catch (IOException e)
        {
            throw new CorruptBlockException("Header entry at " + pos + ": " + e.getMessage());
        }
    }
}
