/*
 * Helpers shared by the command-line tools that extend this class: choosing a setting home,
 * fetching the profile with retries, a Windows backup privilege and impersonation switched by
 * AppFlags, and a current-time stamp.
 */
package unnamed;

import com.ixdaria.afc.util.WindowsUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public abstract class ObmCallInterface
{

	protected static final String resolveSettingHome(String backupPath)
	{		
		// Returns the default setting home when that path exists, else the given path unchanged.
		String settingHome = ConfigStore.getDefaultSettingHome();
		File f = new File(settingHome);
		if(f.exists()) return settingHome;
		return backupPath;
	}
	
	// Retries up to 30 times, waiting 60 seconds between attempts
	protected static final void loadProfileWithRetry(ConfigStore settings) throws IOException, ConnectionException, ProfileException
	{
		int ntry = 0;
		RunState rs = new RunState();
		while(true)
		{
			try
			{
				// Each attempt builds a new ProfileFetcher. A failure with ntry below 30 pauses
				// and then counts up, so the 31st failed fetch, seen with ntry at 30, rethrows; at
				// most 31 fetches and 30 pauses of 60000 ms take place.
				ProfileFetcher fetcher = new ProfileFetcher(settings);
				fetcher.fetch();
				return;
			}
			catch(Exception e)
			{
				if(ntry >= 30L)
				{
					System.err.println("Retried "+Long.toString(30L)+" times. Giving up !");
					System.err.flush();
					throw e;
				}
				System.err.println("Unable to get profile from server! Error="+e.getMessage());
				System.err.println("Retry="+Integer.toString(ntry)+"/"+Long.toString(30L)+" Sleeping for "+Long.toString(60L)+" sec ...");
				System.err.flush();
				rs.pause(60000L);
				ntry++;
			}
		}
	}
	
	protected final void enableBackupPrivilege()
	{
		if(AppFlags.USE_BACKUP_PRIVILEGE)
		{
			WindowsUtil wu = new WindowsUtil();
			wu.enableBackupPrivilege();
		}
	}
		
	
	protected static final void impersonateBackupSetUser(AppContext bs)
	{
		if(!AppFlags.USE_IMPERSONATION) return;
		if(AppFlags.SKIP_IMPERSONATION) return;

		try
		{
			WindowsUtil wu = new WindowsUtil();
			String user = bs.getUser();
			// A null or empty user leaves the current identity in place; an UnsatisfiedLinkError
			// from the native Windows helper is swallowed, and the method returns normally.
			if(user != null && !"".equals(user))
			{
				wu.impersonateLogonUser(bs.getDomain(), user, bs.getPassword());
			}
		}
		catch(UnsatisfiedLinkError le){}
	}	
	
	protected static final void impersonateSelf()
	{
		if(!AppFlags.USE_IMPERSONATION) return;
		if(AppFlags.SKIP_IMPERSONATION) return;
		
		WindowsUtil wu = new WindowsUtil();
		wu.impersonateToSelf();
	}
	
	protected static final String formatTimestampNow()
	{
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		// Calendar months start at 0, hence the +1. Every field below 10 gets a leading zero, so
		// month 3 prints as 03 and the stamp reads year-MM-dd-HH-mm-ss.
		int month = cal.get(Calendar.MONTH) + 1;
		int date = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);
		String s = Integer.toString(year) + 
									"-" + ( (month<10)?"0":"" ) + Integer.toString(month) +
									"-" + ( (date<10)?"0":"" ) + Integer.toString(date) + 
									"-" + ( (hour<10)?"0":"" ) + Integer.toString(hour) +
									"-" + ( (min<10)?"0":"" ) + Integer.toString(min) +
									"-" + ( (sec<10)?"0":"" ) + Integer.toString(sec);
		return s;
	}
}
