package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

/**
 * Tells the server (DirStart.obc) that the backup of a dir begins, with its log line.
 */
class DirStartTask extends EndLogger
{
    DirStartTask(String profileName, String profilePath, String backupSetId, String hostKey, String message, ConfigStore owner)
    {
        super(owner, "DirStart", profileName, profilePath, backupSetId, hostKey, message);
    }

    final void sendDirStart(BackupSetEvent event)
    {
        sendLogged(event);
    }
}
