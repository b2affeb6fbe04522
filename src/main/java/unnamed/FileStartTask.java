package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

/**
 * Tells the server (FileStart.obc) that the backup of a file begins, with its log line.
 */
class FileStartTask extends EndLogger
{
    FileStartTask(String profileName, String profilePath, String backupSetId, String hostKey, String message, ConfigStore owner)
    {
        super(owner, "FileStart", profileName, profilePath, backupSetId, hostKey, message);
    }

    final void sendFileStart(BackupSetEvent event)
    {
        sendLogged(event);
    }
}
