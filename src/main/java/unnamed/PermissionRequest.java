package unnamed;

/**
 * Request sent to the Permission.obc servlet: new OS attributes and security info of entries.
 */
public class PermissionRequest extends BaseRequest
{
    public PermissionRequest(String loginName, String password, String backupSetId, String destination, int seq, String others, ConfigStore config)
    {
        super(loginName, password, backupSetId, destination, seq, config);
        addParameter("OTHERS", others);
    }

    public final String getRequestPath()
    {
        return AppConfig.serverUrl + "Permission.obc" + getQuery();
    }
}
