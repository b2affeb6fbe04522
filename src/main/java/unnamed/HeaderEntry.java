package unnamed;

/**
 * One name and value of a header, laid out as HeaderBase writes it: the name's length (one
 * byte), the name, the value's length (four bytes) and the value.
 */
public class HeaderEntry
{
    private final String name;
    private final byte[] value;

    public HeaderEntry(String name, byte[] value)
    {
        this.name = name;
        this.value = value;
    }

    public final String getName()
    {
        return name;
    }

    public final byte[] getValueBytes()
    {
        return value;
    }

    public final int getSize()
    {
        return 1 + name.length() + 4 + value.length;
    }
}
