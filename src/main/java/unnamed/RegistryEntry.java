package unnamed;

/**
 * One entry of a Windows registry listing: its full key path and its type, such as "SUB_KEY" for
 * a sub key.
 */
public class RegistryEntry
{
	private final String key;
	private final String type;

	public RegistryEntry(String key, String type)
	{
		this.key = key;
		this.type = type;
	}

	public final String getKey()
	{
		return key;
	}

	public final String getType()
	{
		return type;
	}
}
