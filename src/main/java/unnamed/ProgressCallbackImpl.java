/*
 * Sends each level to the matching method of the restorer's status log, using the text of the
 * event's value; a file error is reported with its path.
 */
package unnamed;

/**
 * Passes the messages of reading file security to the restore's status log.
 */
class ProgressCallbackImpl implements ProgressCallback
{
	private final FileRestorer restorer;

	ProgressCallbackImpl(FileRestorer restorer)
	{
		this.restorer = restorer;
	}

	public final void onInfo(LogEvent event)
	{
		// The event's value must be non-null, or toString throws NullPointerException.
		FileRestorer.getStatusLog(restorer).logInfo(event.getValue().toString());
	}

	public final void onWarn(LogEvent event)
	{
		FileRestorer.getStatusLog(restorer).logWarning(event.getValue().toString());
	}

	public final void onError(LogEvent event)
	{
		FileRestorer.getStatusLog(restorer).logError(event.getValue().toString());
	}

	public final void onFileError(String path, String message)
	{
		FileRestorer.getStatusLog(restorer).reportEvent(message, path, -1);
	}
}
