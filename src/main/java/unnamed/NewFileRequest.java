package unnamed;

/**
 * Request sent to the NewFile.obc servlet: new files and new directories.
 */
public class NewFileRequest extends BaseRequest
{
    public NewFileRequest(String loginName, String password, String backupSetId, String destination, int seq, ConfigStore config)
    {
        super(loginName, password, backupSetId, destination, seq, config);
    }

    public final String getRequestPath()
    {
        return AppConfig.serverUrl + "NewFile.obc" + getQuery();
    }
}
