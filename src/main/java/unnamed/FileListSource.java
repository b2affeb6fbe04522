/*
 * A request whose path is the server URL from AppConfig, then "GetFileList.obc", then whatever
 * getQuery() returns.
 */
package unnamed;

public class FileListSource extends BaseRequest 
{
	// path string for file list on server
	private static final String commandPrefix = AppConfig.serverUrl 
		+ "GetFileList."	// command
		+ "obc";

	public FileListSource(String accName, String accType, 
		String accUrl, String accSun, int role, AppContext appCtx) 
	{
		super(accName, accType, accUrl, accSun, role, appCtx);
	}

	public final String getRequestPath()
	{
		return commandPrefix + getQuery();
	}
}
