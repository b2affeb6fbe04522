package unnamed;

import java.util.EventListener;

/**
 * Listener of the events of a backup set run (BackupSetEvent): log lines, progress and the run's
 * life cycle. LogListenerAdapter implements every method with no action.
 */
public interface ProgressListener extends EventListener
{
    public void doLogInfo(LogEvent e);

    public void doLogWarn(LogEvent e);

    public void doLogError(LogEvent e);

    public void doLogServerInfo(LogEvent e);

    public void doLogServerWarn(LogEvent e);

    public void doLogServerError(LogEvent e);

    public void doLogBackup(LogEvent e, String path, int percent);

    public void onStartBackup(LogEvent e);

    public void onCompleted(LogEvent e);

    public void onInterruptedByRunning(LogEvent e);

    public void onNoMoreRequest(LogEvent e);

    public void onSetBackupDialog(LogEvent e);

    public void onSetCurrentFilename(LogEvent e);

    public void onSetTotalNoProcess(LogEvent e);

    public void onSetTotalSize(LogEvent e);

    public void onShowLocalCurrentStatus(LogEvent e);

    public void onShowMainWindowStatus(LogEvent e);

    public void onSnapshotStart(LogEvent e);

    public void onUserStop(LogEvent e);
}
