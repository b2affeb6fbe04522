package unnamed;

/**
 * Request sent to the NewFile.obc servlet: new files and new directories.
 */
public class NewFileRequest extends BaseRequest
{
    private static final String prefix = new StringBuffer().append(AppConfig.serverUrl).append("NewFile.").append("obc").toString();

    public NewFileRequest(String loginName, String password, String backupSetId, String destination, int seq, ConfigStore config)
    {
        super(loginName, password, backupSetId, destination, seq, config);
    }

    public final String getRequestPath()
    {
        return new StringBuffer().append(prefix).append(getRequestSuffix()).toString();
    }
}
