package unnamed;

/**
 * Asks the server for the account's backup set list (read by BackupSetListResponse).
 */
public class ServerStreamRequest extends LoginRequest
{
	public ServerStreamRequest(AppContext config, String loginName, String password)
	{
		super(loginName, password, config);
	}

	public final String getRequestPath()
	{
		return AppConfig.serverUrl + "GetBackupSetList.obc";
	}
}
