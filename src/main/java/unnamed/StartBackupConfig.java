package unnamed;

/**
 * Encapsulates the parameters for requesting a backup request.
 */
public class StartBackupConfig extends BaseRequest
{
	private static final String startBackupPath = new StringBuffer().append(AppConfig.serverUrl).append("StartBackup.").append("obc").toString();
	
	public StartBackupConfig(String tasks, String host, String username, String password, int readTimeout,
		ConfigStore config)
	{
		super(tasks, host, username, password, readTimeout, config);
	}
	
	/**
	 * Returns the command's path to the local command file.
	 * @return the path with the request's suffix appended
	 */
	public final String getRequestPath()
	{
		return new StringBuffer().append(startBackupPath).append(getQuery()).toString();
	}
	
}
