package unnamed;

import java.awt.Dialog;
import java.io.IOException;
import java.util.HashMap;

/**
 * The registry of a set's backups on the server that a restore reads.
 */
public class BackupRegistry
{
	private final ConfigStore settings;
	private final String backupSetId;
	private final LogEventDispatcher statusLog;

	public BackupRegistry(ConfigStore settings, String accountId, String backupSetId, String serverAddress, String credential, LogEventDispatcher statusLog, Dialog parentDialog)
	{
		this.settings = settings;
		this.backupSetId = backupSetId;
		this.statusLog = statusLog;
	}

	/**
	 * Logs how many files, and bytes, the set held at the date (yyyy-MM-dd-HH-mm, or "Current").
	 */
	public final void execute(String date) throws IOException
	{
		HashMap options = new HashMap();
		options.put("LOGIN_NAME", settings.getConnectionSettings().getAccountId());
		options.put("PASSWORD", settings.getConnectionSettings().getCredential());
		options.put("BSET_ID", backupSetId);
		options.put("DATE", date);
		RestoreSource source = new RestoreSource(new RestoreStreamOpener(settings), "", statusLog, options);
		statusLog.logInfo(source.getFileCount() + " files, " + source.getTotalSize() + " bytes");
	}
}
