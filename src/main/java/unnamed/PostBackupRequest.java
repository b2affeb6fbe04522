package unnamed;

/**
 * Request sent to the PostBackup.obc servlet: the end of a backup's uploads.
 */
public class PostBackupRequest extends BaseRequest
{
    public PostBackupRequest(String loginName, String password, String backupSetId, String destination, int seq, ConfigStore config)
    {
        super(loginName, password, backupSetId, destination, seq, config);
    }

    public final String getRequestPath()
    {
        return AppConfig.serverUrl + "PostBackup.obc" + getQuery();
    }
}
