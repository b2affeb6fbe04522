package unnamed;

/**
 * Writes the log lines of a seed load (ShadowCopyBackupTask) to the run's log writer, and
 * cancels the task when the user stops it.
 */
class BackupEventHandler extends TaskListener
{
    private final ShadowCopyBackupTask task;

    BackupEventHandler(ShadowCopyBackupTask task)
    {
        this.task = task;
    }

    public final void doLogInfo(LogEvent event)
    {
        ShadowCopyBackupTask.getLogWriter(task).logInfo(event.toString());
    }

    public final void doLogWarn(LogEvent event)
    {
        ShadowCopyBackupTask.getLogWriter(task).logWarn(event.toString());
    }

    public final void doLogError(LogEvent event)
    {
        Object detail = event.getValue();
        ShadowCopyBackupTask.getLogWriter(task).logError(detail instanceof Exception ? ((Exception) detail).getMessage() : event.toString());
    }

    public final void onUserStop(LogEvent event)
    {
        ShadowCopyBackupTask.setCancelled(task, true);
    }
}
