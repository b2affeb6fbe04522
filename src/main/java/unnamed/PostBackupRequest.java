package unnamed;

/**
 * Request sent to the PostBackup.obc servlet: the end of a backup's uploads.
 */
public class PostBackupRequest extends BaseRequest
{
    private static final String prefix = new StringBuffer().append(AppConfig.serverUrl).append("PostBackup.").append("obc").toString();

    public PostBackupRequest(String loginName, String password, String backupSetId, String destination, int seq, ConfigStore config)
    {
        super(loginName, password, backupSetId, destination, seq, config);
    }

    public final String getRequestPath()
    {
        return new StringBuffer().append(prefix).append(getRequestSuffix()).toString();
    }
}
