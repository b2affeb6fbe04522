package unnamed;

import java.io.File;

/**
 * Watches a seed load (ShadowCopyBackupTask) while it runs: a file named "stop" put in the set's
 * ipc folder (ipc/BackupSet/<set id> under the user home, as for a backup run) stops it.
 */
class BackupWatchdogThread extends Thread
{
    private final ShadowCopyBackupTask task;

    BackupWatchdogThread(ShadowCopyBackupTask task)
    {
        super("[Thread][Watchdog]");
        this.task = task;
        setDaemon(true);
    }

    public final void run()
    {
        File stop = new File(ShadowCopyBackupTask.getOwner(task).getUserHome(), "ipc" + File.separator + "BackupSet" + File.separator
                + ShadowCopyBackupTask.getBackupSet(task).getId() + File.separator + "stop");
        try
        {
            while (!ShadowCopyBackupTask.isFinished(task))
            {
                if (stop.delete())
                {
                    ShadowCopyBackupTask.getBackupSetEvent(task).fireUserStopEvent("");
                }
                Thread.sleep(500);
            }
        }
        catch (InterruptedException e)
        {
            // the task ends without its watchdog
        }
    }
}
