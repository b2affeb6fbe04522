package unnamed;

/**
 * Request sent to the Permission.obc servlet: new OS attributes and security info of entries.
 */
public class PermissionRequest extends BaseRequest
{
    private static final String prefix = new StringBuffer().append(AppConfig.serverUrl).append("Permission.").append("obc").toString();

    public PermissionRequest(String loginName, String password, String backupSetId, String destination, int seq, String others, ConfigStore config)
    {
        super(loginName, password, backupSetId, destination, seq, config);
        addParameter("OTHERS", others);
    }

    public final String getRequestPath()
    {
        return new StringBuffer().append(prefix).append(getRequestSuffix()).toString();
    }
}
