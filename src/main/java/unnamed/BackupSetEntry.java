package unnamed;

/**
 * The local entry of a backup set: the key its files are encrypted with and the cipher's name.
 */
public class BackupSetEntry
{
	private String fileKey = "";
	private String cipherName = null;
	private String destinationType = null;
	private String destinationPath = "";

	public final String getDestinationType() { return destinationType; }
	public final void setDestinationType(String type) { destinationType = type; }
	public final String getDestinationPath() { return destinationPath; }
	public final void setDestinationPath(String path) { destinationPath = path == null ? "" : path; }

	public final String getEncryptionKey() { return fileKey; }
	public final void setFileKey(String key) { fileKey = key == null ? "" : key; }
	public final String getCipherName() { return cipherName; }
	public final void setCipherName(String name) { cipherName = name; }
}
