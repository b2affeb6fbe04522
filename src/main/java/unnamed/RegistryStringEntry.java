package unnamed;

/**
 * A registry entry that holds a string value.
 */
public class RegistryStringEntry extends RegistryEntry
{
	private final String value;

	public RegistryStringEntry(String key, String value)
	{
		super(key, "STRING");
		this.value = value;
	}

	public final String getValue()
	{
		return value;
	}
}
