package unnamed;

/**
 * FileRestorer's listener on its own status log: a stop event stops the restore before its next
 * file, and each progress event records the time taken so far.
 */
class RestoreListener extends RestoreEventHandler
{
	private final FileRestorer restorer;

	RestoreListener(FileRestorer restorer)
	{
		this.restorer = restorer;
	}

	public final void doStopRestore(LogEvent event)
	{
		FileRestorer.setStopped(restorer, true);
	}

	public final void doSetProgress(LogEvent event)
	{
		long now = System.currentTimeMillis();
		FileRestorer.setElapsed(restorer, now - FileRestorer.getStartTime(restorer));
		FileRestorer.setLastUpdate(restorer, now);
	}
}
