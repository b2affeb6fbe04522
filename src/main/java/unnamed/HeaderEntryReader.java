/*
 * Reads the entry at pos, which must lie inside data, and rejects any entry whose name, length
 * field or value would run past the block's end.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Parses one HeaderEntry out of a header block.
 */
public class HeaderEntryReader
{
    public static final HeaderEntry readEntry(byte[] data, int pos) throws CorruptBlockException
    {
        int nameLength = data[pos] & 0xff;
        int valuePos = pos + 1 + nameLength + 4;
        if (valuePos > data.length)
        {
            throw new CorruptBlockException("Header entry at " + pos + " does not fit the block");
        }
        int valueLength = NumberUtils.readIntAt(data, valuePos - 4);
        // Comparing against the room left, not adding to valuePos, means a huge length cannot
        // overflow, and negative lengths are rejected too.
        if (valueLength < 0 || valueLength > data.length - valuePos)
        {
            throw new CorruptBlockException("Header value at " + pos + " does not fit the block");
        }
        byte[] value = new byte[valueLength];
        System.arraycopy(data, valuePos, value, 0, valueLength);
        return new HeaderEntry(new String(data, pos + 1, nameLength, StandardCharsets.US_ASCII), value);
    }
}
