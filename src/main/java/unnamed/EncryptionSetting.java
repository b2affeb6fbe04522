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

	/**
	 * The setting of a new set: encrypted or not (an encrypted set takes AES/CBC/PKCS5Padding),
	 * and whether the given key is the user's own; any other set has no key.
	 */
	public EncryptionSetting(boolean encrypted, boolean ownKey, String key)
	{
		this(encrypted ? "AES" : "", encrypted ? "CBC" : "", encrypted ? "PKCS5Padding" : "", encrypted && ownKey ? key : "");
	}

	public final String getAlgorithm() { return algorithm; }
	public final String getMode() { return mode; }
	public final String getPadding() { return padding; }
	public final String getKey() { return key; }
}
