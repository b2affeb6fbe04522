package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * An ordered list of header entries (name and value) and their bytes: the entries one after
 * another, each as HeaderEntry writes it. A 0xff byte where an entry would start ends the list.
 */
public class HeaderBase
{
    private ArrayList entries = new ArrayList();

    public final void addEntry(HeaderEntry entry)
    {
        entries.add(entry);
    }

    public final void clearEntries()
    {
        entries.clear();
    }

    public final void addValue(String name, String value)
    {
        addEntry(new HeaderEntry(name, value));
    }

    /**
     * Replaces the first entry of that name, or adds one.
     */
    public final void setValue(String name, String value)
    {
        for (int i = 0; i < entries.size(); i++)
        {
            if (((HeaderEntry) entries.get(i)).getName().equals(name))
            {
                entries.set(i, new HeaderEntry(name, value));
                return;
            }
        }
        addValue(name, value);
    }

    public byte[] getBytes()
    {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        for (int i = 0; i < entries.size(); i++)
        {
            byte[] b = ((HeaderEntry) entries.get(i)).getBytes();
            bos.write(b, 0, b.length);
        }
        return bos.toByteArray();
    }

    public final int getHeaderSize()
    {
        return getBytes().length;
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
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[2048];
        for (int n = in.read(buf); n != -1; n = in.read(buf))
        {
            bos.write(buf, 0, n);
        }
        byte[] data = bos.toByteArray();
        clearEntries();
        for (int pos = 0; pos < data.length && data[pos] != (byte) 0xff;)
        {
            HeaderEntry entry = HeaderEntryReader.readEntry(data, pos);
            addEntry(entry);
            pos += entry.getSize();
        }
    }
}
