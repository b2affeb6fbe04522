package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends a backup run's end to the server (EndBackup.obc), logged in with the account of the
 * settings: the profile's name and path, the set, the run's host key, its summary and its stop
 * status. The server's other log commands take the same values.
 */
public class EndLogger extends LoginRequest
{
    private final String command;

    public EndLogger(String profileName, String profilePath, String backupSetId, String hostKey, String summary, String stopStatus, ConfigStore owner)
    {
        this(owner, "EndBackup", profileName, profilePath, backupSetId, hostKey, stopStatus);
        addValue("SUMMARY", summary);
    }

    EndLogger(ConfigStore owner, String command, String profileName, String profilePath, String backupSetId, String hostKey, String message)
    {
        super(owner.getConnectionSettings().getAccountId(), owner.getConnectionSettings().getCredential(), owner);
        this.command = command;
        addValue("PROFILE", profileName);
        addValue("PROFILE_PATH", profilePath);
        addValue("BSET_ID", backupSetId);
        addValue("HOST_KEY", hostKey);
        addValue("MESSAGE", message);
    }

    public final String getRequestPath()
    {
        return new StringBuffer().append(AppConfig.serverUrl).append(command).append(".").append("obc").toString();
    }

    public final void sendEndLog(BackupSetEvent event) throws IOException
    {
        send();
    }

    final void send() throws IOException
    {
        InputStream in = openStream();
        try
        {
            in.transferTo(OutputStream.nullOutputStream());
        }
        finally
        {
            in.close();
        }
    }

    /** Sends the request; a failure is logged as a warning of the run. */
    final void sendLogged(BackupSetEvent event)
    {
        try
        {
            send();
        }
        catch (Exception e)
        {
            event.fireLogWarnEvent(e.getMessage());
        }
    }
}
