package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Base of a backup run: the shared stop flag, the set's commands before and after the backup, the
 * run's host key and the saving of the settings at its end.
 */
public abstract class BackupTask implements Runnable
{
    /** Set when a run is stopped; shared by every task. */
    public static boolean stopped = false;

    private final BackupSetEvent taskEvent;

    public BackupTask(BackupSetEvent event)
    {
        this.taskEvent = event;
    }

    /** Prepares the settings for a first run: nothing is needed beyond what the settings hold. */
    protected void prepare()
    {
    }

    /** Runs the set's pre-backup commands. */
    protected final void beforeBackup(List commands) throws IOException, InterruptedException
    {
        runCommands(commands);
    }

    /** Runs the set's post-backup commands. */
    protected final void afterBackup(List commands) throws IOException, InterruptedException
    {
        runCommands(commands);
    }

    /** As beforeBackup, for a task that declares no InterruptedException: an interrupt ends the commands. */
    protected final void runPreCommands(List commands) throws IOException
    {
        try
        {
            runCommands(commands);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    /** As afterBackup, for a task that declares no InterruptedException. */
    protected final void runPostCommands(List commands) throws IOException
    {
        runPreCommands(commands);
    }

    /**
     * Runs each command with the system's shell, in order, and logs its output. A command that
     * cannot be started is logged as a warning and the next one runs.
     */
    private void runCommands(List commands) throws IOException, InterruptedException
    {
        for (int i = 0; commands != null && i < commands.size(); i++)
        {
            String command = String.valueOf(commands.get(i));
            String[] shell = AppFlags.isWindows ? new String[] { "cmd", "/c", command } : new String[] { "/bin/sh", "-c", command };
            try
            {
                Process p = new ProcessBuilder(shell).redirectErrorStream(true).start();
                BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
                try
                {
                    for (String line = r.readLine(); line != null; line = r.readLine())
                    {
                        taskEvent.fireLogInfoEvent(line);
                    }
                }
                finally
                {
                    r.close();
                }
                p.waitFor();
            }
            catch (IOException e)
            {
                taskEvent.fireLogWarnEvent(new StringBuffer().append("\"").append(command).append("\" ").append(e.getMessage()).toString());
            }
        }
    }

    /** The key of this run, its start time, e.g. "2005-01-10-16-31-05". */
    protected final String generateHostKey()
    {
        return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
    }

    /** The name of a run's log: its key. */
    protected final String createLogName()
    {
        return generateHostKey();
    }

    /** Saves the settings, with the set's last backup time, to the settings home. */
    protected final void saveSettings(ConfigStore config) throws IOException
    {
        config.save();
    }
}
