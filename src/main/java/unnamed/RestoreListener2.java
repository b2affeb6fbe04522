/*
 * Declares one callback per restore event, each taking the LogEvent. Adding a method here forces
 * every implementer to add it too, which RestoreEventHandler absorbs for its subclasses by giving
 * all of them empty bodies.
 */
package unnamed;

import java.util.EventListener;

/**
 * Listener of a LogEventDispatcher: one method for each event of a restore.
 */
public interface RestoreListener2 extends EventListener
{
	public void doStartRestore(LogEvent event);

	public void doStopRestore(LogEvent event);

	public void doLogInfo(LogEvent event);

	public void doLogWarn(LogEvent event);

	public void doLogError(LogEvent event);

	public void doLogDetail(LogEvent event);

	public void doLogStatus(LogEvent event);

	public void doSetCurrentFileSize(LogEvent event);

	public void doUpdateFileProgress(LogEvent event);

	public void doStartFile(LogEvent event);

	public void doEndFile(LogEvent event);

	public void doSkipFile(LogEvent event);

	public void doFileError(LogEvent event);

	/**
	 * RestoreListener uses this callback to record the time taken since the restorer's start.
	 */
	public void doSetProgress(LogEvent event);

	public void doSetCurrentFile(LogEvent event);

	public void doSetTotalSize(LogEvent event);

	public void doSetTotalFileNo(LogEvent event);
}
