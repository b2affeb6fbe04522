package unnamed;

/**
 * Request sent to the DeletedFile.obc servlet: entries deleted from the local disk.
 */
public class DeletedFileRequest extends BaseRequest
{
    public DeletedFileRequest(String loginName, String password, String backupSetId, String destination, int seq, ConfigStore config)
    {
        super(loginName, password, backupSetId, destination, seq, config);
    }

    public final String getRequestPath()
    {
        return AppConfig.serverUrl + "DeletedFile.obc" + getQuery();
    }
}
