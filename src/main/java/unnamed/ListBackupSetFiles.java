/*
 * Writes the file list of one backup set to standard output. main checks the ACB home and setting
 * home directories, loads the profile with retries and picks a set with findBackupSet.
 * downloadBackupSetFiles then copies the server's FileListSource response to System.out. Any
 * failure prints a timestamped message and a stack trace, then exits with -1.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ListBackupSetFiles extends ObmCallInterface
{
	public static final void main(String[] args)
	{
		String logLabel = "[ListBackupSetFiles.main] ";
		
		try
		{
			if(args.length < 2)
			{
				System.err.println("Usage: java ListBackupSetFiles [ACB_HOME] [BACKUP-SET] [SETTING_HOME]");
				System.exit(-1); return;
			}
			

			String acbHome = args[0];
			File f = new File(acbHome);
			if(!f.exists() || !f.isDirectory())
				throw new Exception(logLabel+"ACB_HOME '"+f.getAbsolutePath()+"' does not exist.");
			String bs = args[1];
			
			// A missing or empty third argument falls back to resolveSettingHome, which prefers
			// the default setting home when that path exists and otherwise uses the ACB home.
			String settingHome = (args.length > 2)?args[2]:resolveSettingHome(acbHome);
			if(settingHome.equals(""))
				settingHome = resolveSettingHome(acbHome);
			File f2 = new File(settingHome);
			if(!f2.exists() || !f2.isDirectory())
				throw new Exception(logLabel+"SETTING_HOME '"+f2.getAbsolutePath()+"' does not exist.");
				
			ConfigStore settings = new ConfigStore(acbHome, settingHome);
			loadProfileWithRetry(settings);

			// findBackupSet reads the backup set list response held by settings, so it runs after
			// the profile load.
			AppContext sel = findBackupSet(settings, bs);

			downloadBackupSetFiles(settings, sel);
			
			System.exit(0);
		}
		catch(Exception e)
		{
			System.out.println("");
			System.out.println(DateUtil.getTimestamp()+logLabel+e.getMessage());
			e.printStackTrace(System.err);
			System.exit(-1);
		}
	}
	
	
	
	private static final void downloadBackupSetFiles(ConfigStore settings, AppContext sel) throws IOException
	{
        	BaseRequest req = null;
        	ConnectionSettings2 connSettings = settings.getConnectionSettings();
        	String username = connSettings.getAccountId();
        	String password = connSettings.getCredential();

		ClientInfo ci = new ClientInfo();
		String date = formatTimestampNow();

		// The request carries the account ID, credential, chosen set ID, the current time as
		// year-MM-dd-HH-mm-ss and this client's ID.
		req = new FileListSource(username, password, sel.getId(), date, ci.getClientId(), settings);

		InputStream ins = new InputStreamWrapper(req.openStream());
		try
		{
			byte[] buf = new byte[8192];
			int rbytes = -1;

			// Copies in 8192-byte chunks until read returns -1; the finally block closes the
			// stream even when a read or write fails.
			while( (rbytes = ins.read(buf)) != -1)
			{
				System.out.write(buf, 0, rbytes);
			}

		}
		finally
		{
			ins.close();
		}		
	}
	
	private static final AppContext findBackupSet(ConfigStore settings, String bs) throws IOException
	{
		// A non-empty argument matching no ID or name fails here. Otherwise a name match wins over
		// an ID match; with no match at all, as for an empty argument, the first listed set is
		// used, and an empty list fails with the same message.
		if(!"".equals(bs)
			&& settings.getBackupSetListResponse().getBackupSetById(bs) == null
			&& settings.getBackupSetListResponse().getBackupSetByName(bs) == null)
			throw new IOException("[ListBackupSetFiles.getBackupSet] Cannot find Backup Set '"+bs+"'");
		
		AppContext found = settings.getBackupSetListResponse().getBackupSetByName(bs);
		if(found == null) found = settings.getBackupSetListResponse().getBackupSetById(bs);
		if(found != null) return found;
		ArrayList bss = settings.getBackupSetListResponse().getBackupSets();
		if(bss.size() == 0) throw new IOException("[ListBackupSetFiles.getBackupSet] Cannot find Backup Set '"+bs+"'");
		return (AppContext)bss.get(0);
	}
}
