package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values sent as a block of bytes, in the order they were added. Each entry is one byte
 * giving the name's length (1 to 254, so no entry starts with 0xff), the name in ASCII, four
 * bytes (big-endian) giving the value's length, then the value.
 */
public abstract class HeaderBase
{
	private final LinkedHashMap entries = new LinkedHashMap();

	public final void addHeader(String name, byte[] value)
	{
		entries.put(name, value);
	}

	public final void addValue(String name, String value)
	{
		addHeader(name, (value == null ? "" : value).getBytes(StandardCharsets.UTF_8));
	}

	public final void addEntry(HeaderEntry entry)
	{
		addHeader(entry.getName(), entry.getValueBytes());
	}

	public final void clearEntries()
	{
		entries.clear();
	}

	public byte[] getBytes()
	{
		return valueBytes();
	}

	/** The size of the values alone, whatever a subclass's getBytes adds to them. */
	public final int getHeaderSize()
	{
		return valueBytes().length;
	}

	private byte[] valueBytes()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Iterator it = entries.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			writeValue(out, (String) e.getKey(), (byte[]) e.getValue());
		}
		return out.toByteArray();
	}

	/** One value as sent: the name's length (a byte), the name, the value's length (4 bytes), the value. */
	static void writeValue(ByteArrayOutputStream out, String key, byte[] value)
	{
		byte[] name = key.getBytes(StandardCharsets.US_ASCII);
		out.write(name.length);
		out.write(name, 0, name.length);
		out.write(value.length >>> 24);
		out.write(value.length >>> 16);
		out.write(value.length >>> 8);
		out.write(value.length);
		out.write(value, 0, value.length);
	}

	public final void writeTo(OutputStream out) throws IOException
	{
		out.write(getBytes());
	}

	/**
	 * Replaces the entries with those read from the stream up to its end or a 0xff byte.
	 */
	public final void readEntries(InputStream in) throws IOException
	{
		byte[] data = in.readAllBytes();
		clearEntries();
		for (int pos = 0; pos < data.length && data[pos] != (byte) 0xff;)
		{
			HeaderEntry entry = HeaderEntryReader.readEntry(data, pos);
			addEntry(entry);
			pos += entry.getSize();
		}
	}
}
