package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

/**
 * Tells the server (LinkStart.obc) that the backup of a link begins, with its log line.
 */
class LinkStartTask extends EndLogger
{
    LinkStartTask(String profileName, String profilePath, String backupSetId, String hostKey, String message, ConfigStore owner)
    {
        super(owner, "LinkStart", profileName, profilePath, backupSetId, hostKey, message);
    }

    final void sendLinkStart(BackupSetEvent event)
    {
        sendLogged(event);
    }
}
