package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the running-lock of a backup set (ipc/BackupSet/<set id>/running under the user home)
 * fresh while the run lasts and removes it at the end. A file named "stop" put beside it stops
 * the run.
 */
class IpcThread extends Thread
{
    private final BackupSetRunner runner;

    IpcThread(BackupSetRunner runner, String name)
    {
        super(name);
        this.runner = runner;
    }

    public final void run()
    {
        File dir = new File(new File(BackupSetRunner.getOwnerInfo(runner).getUserHome(), "ipc" + File.separator + "BackupSet"),
                BackupSetRunner.getBackupSetInfo(runner).getId());
        File lock = new File(dir, "running");
        File stop = new File(dir, "stop");
        try
        {
            dir.mkdirs();
            for (long touched = 0; !BackupSetRunner.isFinished(runner); Thread.sleep(100))
            {
                if (System.currentTimeMillis() - touched > 60000L)
                {
                    lock.createNewFile();
                    lock.setLastModified(System.currentTimeMillis());
                    touched = System.currentTimeMillis();
                }
                if (stop.delete())
                {
                    BackupSetRunner.getBackupSetEvent(runner).fireUserStopEvent("");
                }
            }
        }
        catch (IOException | InterruptedException e)
        {
            BackupSetRunner.getBackupSetEvent(runner).fireLogWarnEvent(e.getMessage());
        }
        finally
        {
            lock.delete();
        }
    }
}
