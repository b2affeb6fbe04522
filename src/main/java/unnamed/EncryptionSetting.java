package unnamed;

/**
 * How a backup set's files are encrypted: algorithm, mode, padding and key.
 */
public class EncryptionSetting
{
	private final String algorithm;
	private final String mode;
	private final String padding;
	private final String key;

	public EncryptionSetting(String algorithm, String mode, String padding, String key)
	{
		this.algorithm = algorithm;
		this.mode = mode;
		this.padding = padding;
		this.key = key;
	}

	public final String getAlgorithm() { return algorithm; }
	public final String getMode() { return mode; }
	public final String getPadding() { return padding; }
	public final String getKey() { return key; }
}
