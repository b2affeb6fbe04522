package unnamed;

import java.io.File;
import java.util.HashMap;

/**
 * One restore of a backup set: lists what the server holds under the path at the date
 * (RestoreSource) and restores it into the destination (FileRestorer), between a start and a
 * stop event on the status log.
 */
public class RestoreTask
{
	private final ConfigStore settings;
	private final String account;
	private final String serverAddress;
	private final String encryptionKey;
	private final String backupSetId;
	private final String fromPath;
	private final String toPath;
	private final LogEventDispatcher statusLog;
	private final int overwriteMode;
	private final String dateString;
	private final String timestamp;
	private final boolean restorePermissions;

	public RestoreTask(ConfigStore settings, String account, String sessionToken, String serverAddress, String encryptionKey, String backupSetId, String fromPath,
			String toPath, LogEventDispatcher statusLog, int overwriteMode, String dateString, String timestamp, boolean restorePermissions)
	{
		this.settings = settings;
		this.account = account;
		this.serverAddress = serverAddress;
		this.encryptionKey = encryptionKey;
		this.backupSetId = backupSetId;
		this.fromPath = fromPath;
		this.toPath = toPath;
		this.statusLog = statusLog;
		this.overwriteMode = overwriteMode;
		this.dateString = dateString;
		this.timestamp = timestamp;
		this.restorePermissions = restorePermissions;
	}

	/**
	 * The overwrite mode is the restorer's first answer: 2 overwrites every file already there;
	 * any other asks, and with no window to ask in keeps them. Errors are logged.
	 */
	public final void execute()
	{
		statusLog.fireStartRestore(timestamp);
		try
		{
			HashMap options = new HashMap();
			options.put("LOGIN_NAME", settings.getConnectionSettings().getAccountId());
			options.put("PASSWORD", settings.getConnectionSettings().getCredential());
			options.put("BSET_ID", backupSetId);
			options.put("DATE", dateString);
			RestoreSource source = new RestoreSource(new RestoreStreamOpener(settings), fromPath, statusLog, options);
			statusLog.fireSetTotalFileNo(new Integer(source.getFileCount()));
			statusLog.fireSetTotalSize(new Long(source.getTotalSize()));

			FileRestorer restorer = new FileRestorer(settings, account, backupSetId, serverAddress, encryptionKey, fromPath, new File(toPath), statusLog, null, dateString,
					restorePermissions);
			restorer.userChoice = overwriteMode;
			restorer.restore(source);
		}
		catch (Exception e)
		{
			statusLog.logError(String.valueOf(e.getMessage()));
		}
		statusLog.fireStopRestore(timestamp);
	}
}
