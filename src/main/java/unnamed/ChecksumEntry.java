package unnamed;

import java.util.HashMap;

/**
 * One element of a checksum list read from the server: its tag name and attributes.
 */
public class ChecksumEntry
{
    private final String name;
    private final HashMap attributes;

    public ChecksumEntry(String name, HashMap attributes)
    {
        this.name = name;
        this.attributes = attributes;
    }

    public final String getName()
    {
        return name;
    }

    public final String getAttribute(String key)
    {
        return (String) attributes.get(key);
    }
}
