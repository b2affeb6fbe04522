package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One name and value of a header. Its bytes are the entry size as a big-endian short (the size
 * counts these two bytes), then the name and the value, each as modified UTF-8 with its length.
 */
public class HeaderEntry
{
    private final String name;
    private final String value;

    public HeaderEntry(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public final String getName()
    {
        return name;
    }

    public final String getValue()
    {
        return value;
    }

    public final byte[] getBytes()
    {
        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bos);
            out.writeUTF(name);
            out.writeUTF(value == null ? "" : value);
            byte[] body = bos.toByteArray();
            byte[] data = new byte[body.length + 2];
            System.arraycopy(NumberUtils.shortToBytes((short) data.length), 0, data, 0, 2);
            System.arraycopy(body, 0, data, 2, body.length);
            return data;
        }
        catch (IOException e)
        {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public final int getSize()
    {
        return getBytes().length;
    }
}
