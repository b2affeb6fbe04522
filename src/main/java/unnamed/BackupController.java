package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;

/**
 * Writes the files of a collected local tree into a destination folder instead of sending them
 * to the server: each directory and file of the tree lands at DEST/<its path> (a drive's colon
 * dropped) with its modification time. A file that cannot be read is logged as an error and the
 * rest goes on. A stop (StopStateListener) ends the copy.
 */
public class BackupController implements Runnable
{
    private final MessageBundle messages = ConfigStore.getMessageBundle();
    private final File destination;
    private final BackupSetEvent event;
    private final StopStateListener stopListener = new StopStateListener(this);
    private LocalFileNode fileTree;
    private String finalStatus = "BS_STOP_SUCCESS";
    private String stopReason = null;
    private volatile boolean stopped = false;
    private boolean failed = false;

    public BackupController(LocalFileNode fileTree, BackupSetInfo backupSet, String logName, String destination, BackupSetEvent event)
    {
        this.destination = new File(destination);
        this.event = event;
        event.addListener(stopListener);
    }

    public final void setFileTree(LocalFileNode fileTree)
    {
        this.fileTree = fileTree;
    }

    public final void setFinalStatus(String finalStatus)
    {
        this.finalStatus = finalStatus;
    }

    /** The message key of how the run ended: the stop reason, an error, or the final status. */
    public final String getResultKey()
    {
        if (stopped && stopReason != null)
        {
            return stopReason;
        }
        return failed ? "BS_STOP_SUCCESS_WITH_ERROR" : finalStatus;
    }

    public final void run()
    {
        try
        {
            for (Iterator it = fileTree.allIterator(); it.hasNext() && !stopped;)
            {
                copy((FileRecord) it.next());
            }
        }
        finally
        {
            event.removeListener(stopListener);
        }
    }

    private final void copy(FileRecord entry)
    {
        String path = entry.getPath();
        File target = new File(destination, path.replace(":", ""));
        try
        {
            if (entry.isDirectory())
            {
                FileUtils.mkdirs(target);
            }
            else
            {
                event.fireSetCurrentFilenameEvent(path);
                FileUtils.mkdirs(target.getParentFile());
                Files.copy(new File(entry.getLocalPath()).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                event.fireLogInfoEvent(messages.formatMessage("BS_GENERAL_MSG", messages.getMessage("BS_NEW_FILE_PROCESS"), path));
            }
            target.setLastModified(entry.getLastModified());
        }
        catch (IOException e)
        {
            failed = true;
            event.fireLogErrorEvent(new StringBuffer().append("\"").append(path).append("\" ").append(e.toString()).toString());
        }
    }

    static final void setStopReason(BackupController controller, String reason)
    {
        controller.stopReason = reason;
    }

    static final void setStopped(BackupController controller, boolean stopped)
    {
        controller.stopped = stopped;
    }
}
