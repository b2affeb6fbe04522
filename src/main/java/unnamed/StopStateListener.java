/*
 * Maps three log events, a scheduler stop, a user stop and a system error, onto the backup
 * controller. Each event records a reason code and then sets the stopped flag. A later event
 * overwrites the reason recorded by an earlier one.
 */
package unnamed;

/**
 * StopStateListener - records why a backup stopped.
 *
 */
class StopStateListener    extends LogListenerAdapter
{
    private final BackupController controller;

    StopStateListener(BackupController backupcontroller)
    {
        super();
        controller = backupcontroller;
    }

    public final void onStoppedByScheduler(LogEvent logmessage)
    {
        // The reason is set before the stopped flag in each handler.
        BackupController.setStopReason(controller, "BS_STOP_BY_SCHEDULER");
        BackupController.setStopped(controller, true);
    }

    public final void onUserStop(LogEvent logmessage)
    {
        // The handlers differ only in the reason code they record.
        BackupController.setStopReason(controller, "BS_STOP_BY_USER");
        BackupController.setStopped(controller, true);
    }

    public final void onStoppedBySystemError(LogEvent logmessage)
    {
        BackupController.setStopReason(controller, "BS_STOP_BY_SYSTEM_ERROR");
        BackupController.setStopped(controller, true);
    }
}
