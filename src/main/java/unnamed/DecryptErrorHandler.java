package unnamed;

/**
 * Decides what happens when a file's decryption cannot start: "skip", "cancel", or another key to
 * retry with.
 */
public interface DecryptErrorHandler
{
	public String getAction();

	public void updateKey(String key);
}
