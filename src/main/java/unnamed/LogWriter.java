/*
 * Appends lines tagged with level and time to one log file per backup set and host. Call open
 * before logging, because write drops every message while no writer is open, and close returns the
 * writer to that state.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The log of one backup set run: log/BackupSet/<set id>/<host key>.log under the user home, one
 * line per message with its level and time.
 */
public class LogWriter
{
    private final File file;
    private PrintWriter out;

    public LogWriter(String backupSetId, String hostKey, ConfigStore owner)
    {
        // Only the path is built here; the directory and file are created in open.
        File dir = new File(owner.getUserHome(), "log" + File.separator + "BackupSet" + File.separator + backupSetId);
        this.file = new File(dir, hostKey + ".log");
    }

    public final synchronized void open()
    {
        try
        {
            // The result of mkdirs is not checked; if the directory is missing, the FileWriter
            // below throws and that exception is caught.
            file.getParentFile().mkdirs();
            // Append mode keeps the lines of earlier runs, and autoflush pushes each println to
            // the file at once.
            out = new PrintWriter(new FileWriter(file, true), true);
        }
        catch (IOException e)
        {
            // A failed open leaves out null, so later messages are dropped without notice.
            System.err.println("[LogWriter.open] " + file.getPath() + ": " + e.getMessage());
        }
    }

    public final synchronized void close()
    {
        if (out != null)
        {
            out.close();
            out = null;
        }
    }

    public final void logInfo(String message)
    {
        write("[info]", message);
    }

    public final void logWarn(String message)
    {
        write("[warn]", message);
    }

    public final void logError(String message)
    {
        write("[erro]", message);
    }

    private synchronized void write(String level, String message)
    {
        if (out != null)
        {
            out.println(new StringBuffer().append(level).append(" ").append(DateUtil.getTimestamp()).append(message).toString());
        }
    }
}
