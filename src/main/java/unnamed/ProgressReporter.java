package unnamed;

/**
 * Receives the progress and messages of a decryption.
 */
public interface ProgressReporter
{
	public void setFileProgress(Long bytes);

	public void setTotalProgress(Long bytes);

	public void setProgressTotal(Long bytes);

	public void appendMessage(String message);
}
