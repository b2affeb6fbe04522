/*
 * Every ProgressListener callback gets an empty body here, so a subclass overrides only the events
 * it reacts to and ignores the rest. ProgressListenerImpl, for example, overrides just onUserStop.
 */
package unnamed;

/**
 * A ProgressListener that does nothing; listeners override the events they handle.
 */
public abstract class LogListenerAdapter implements ProgressListener
{
    public void doLogInfo(LogEvent e) {}

    public void doLogWarn(LogEvent e) {}

    public void doLogError(LogEvent e) {}

    public void doLogServerInfo(LogEvent e) {}

    public void doLogServerWarn(LogEvent e) {}

    public void doLogServerError(LogEvent e) {}

    /**
     * This is the only callback with arguments beside the event. The path and percent are dropped
     * here as well.
     */
    public void doLogBackup(LogEvent e, String path, int percent) {}

    public void onStartBackup(LogEvent e) {}

    public void onCompleted(LogEvent e) {}

    public void onInterruptedByRunning(LogEvent e) {}

    public void onNoMoreRequest(LogEvent e) {}

    public void onSetBackupDialog(LogEvent e) {}

    public void onSetCurrentFilename(LogEvent e) {}

    public void onSetTotalNoProcess(LogEvent e) {}

    public void onSetTotalSize(LogEvent e) {}

    public void onShowLocalCurrentStatus(LogEvent e) {}

    public void onShowMainWindowStatus(LogEvent e) {}

    public void onSnapshotStart(LogEvent e) {}

    public void onUserStop(LogEvent e) {}
}
