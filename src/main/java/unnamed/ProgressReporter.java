package unnamed;

import java.util.EventListener;

/**
 * Receives the progress and messages of a decryption.
 */
public interface ProgressReporter extends EventListener
{
	public void setFileProgress(Long bytes);

	public void setTotalProgress(Long bytes);

	public void setProgressTotal(Long bytes);

	public void appendMessage(String message);
}
