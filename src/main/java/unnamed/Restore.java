/*
 * Restores files from a backup set on the server to a local path. main gathers the set name,
 * paths, point in time, overwrite mode and permission choice, either from prompts or from
 * -key=value arguments. It then loads the profile from the ConfigStore at .., maps the name to a
 * set ID and calls restore. restore builds a RestoreTask from the account and connection data, the
 * set's encryption key and a current timestamp, and runs it while a RestoreAdapter prints its
 * progress.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class Restore extends ObmCallInterface
{
	private String fromPath;//restore from
	private String toPath;//restore to
	private String backupSetId;
	private int overwriteMode = 0;
	private String dateString;
	private ConfigStore settings;
	private boolean restorePermissions;
	
	/**
	 * One reader over standard input serves all the interactive prompts in main.
	 */
	private static BufferedReader stdinReader = new BufferedReader(new InputStreamReader(System.in));
	private static MessageBundle messages = ConfigStore.getMessageBundle();
	private static String wrongParameterMsg = messages.getMessage("CMD_WRONG_PARAMETER");
	private static String backupSetNotFoundMsg = messages.getMessage("BACKUPSET_NOT_FOUND");
	
	public Restore(ConfigStore settings, String id, String path, String toPath, int mode, String date, boolean restorePermissions)
	{
		this.settings = settings;
		fromPath = path;
		this.toPath=toPath;
		backupSetId = id;
		overwriteMode=mode;
		dateString=date;
		this.restorePermissions=restorePermissions;
	}
	public final void restore() 
	{	
		LogEventDispatcher dispatcher = new LogEventDispatcher();
		RestoreAdapter records = new RestoreAdapter();
		// Progress events from the task reach the RestoreAdapter through this dispatcher until
		// execute returns.
		dispatcher.addListener(records);
		String account = settings.getBackupSetListResponse().getStatus();
		
		String sessionToken = settings.getBackupSetListResponse().getToken();
		String destAddr = settings.getConnectionSettings().getProtocol() + "://" + settings.getConnectionSettings().getHost();
										
		BackupSetEntry bs_entry=settings.getConnectionSettings().getBackupSetEntry(backupSetId);
		// Without a stored entry for this set ID, the key stays an empty string.
		String encryptionKey="";
		if(bs_entry!=null)
			encryptionKey=bs_entry.getEncryptionKey();
		String currentTimestamp = formatCurrentTimestamp();
		
		// Both fields are replaced by their Path_Fix form before the task is built.
		fromPath=this.Path_Fix(fromPath);
		toPath=this.Path_Fix(toPath);
		RestoreTask task = new RestoreTask(settings, account, sessionToken, destAddr, encryptionKey, backupSetId, fromPath, toPath, dispatcher, overwriteMode, dateString, currentTimestamp, restorePermissions);
		task.execute();
		dispatcher.removeListener(records);
	}
	
	public final String Path_Fix(String str)
	{
		// The first literal is two backslash characters and the second is one, so doubled
		// separators in a typed path are reduced to single ones.
		return StringUtil.replace(str,"\\\\","\\");
	}
	
	private final String formatCurrentTimestamp()
	{
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int date = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);
		
		// Builds the same zero-padded year-MM-dd-HH-mm-ss layout as the inherited
		// formatTimestampNow.
		String s = Integer.toString(year) + "-" + ( (month<10)?"0":"" ) + Integer.toString(month) + "-" 
		+ ( (date<10)?"0":"" ) + Integer.toString(date) + "-" 
		+ ( (hour<10)?"0":"" ) + Integer.toString(hour) + "-" 
		+ ( (min<10)?"0":"" ) + Integer.toString(min) + "-" 
		+ ( (sec<10)?"0":"" ) + Integer.toString(sec);
			
		return s;
	}
	
	public static final void main(String[] args) throws IOException, ParserConfigurationException, SAXException, ConnectionException, RestoreException, ProfileException
	{
		String backupSetName = "";

		String toPath = "";
		String fromPath = "";
		String dateString="";
		boolean restorePermissions= true;
		int overwrite_opt = 0;

		// Zero arguments prompt for every value. One argument only matters when it starts with
		// -help. Five or more are parsed as options, and two to four print the wrong-parameter
		// message.
		if ( args.length == 0 )
    	{
    		// Input-based restore
    		System.out.print("Enter BackupSet Name: ");
			backupSetName = stdinReader.readLine();
			System.out.print("Enter path of file(s) from server: ");//which file you want to restore from the server
	
			fromPath = stdinReader.readLine();
			System.out.print("Enter path of file(s) restore to: ");//where you want to put those restored file
			String _toPath = stdinReader.readLine();
			// An empty answer keeps the empty default target path.
			if(!_toPath.equals("")) toPath = _toPath;
			System.out.print("Do you want to restore from previous date? Yes/No >> ");
			// Answers are lowercased, so Yes and YES count too. An answer other than yes or no
			// leaves dateString empty here, and likewise leaves overwrite_opt at 0 below.
			String option = stdinReader.readLine().toLowerCase();
			if("yes".equals(option))
			{
				System.out.println("Please enter the date you want to restore (yyyy-MM-dd-HH-mm)");
				System.out.println("eg: 10 Jan,2005 16:31 -> 2005-01-10-16-31");
				dateString= stdinReader.readLine();
			}
			else if("no".equals(option))
			{
				dateString = "Current";
			}
			
			System.out.print("Do you want automatic overwrite files? Yes/No >> ");			
    		option  = stdinReader.readLine().toLowerCase();
    		if("yes".equals(option))
    		{
    			// An interactive yes gives mode 2 and a no gives 4, while the -all and -none
    			// options below give 2 and 0.
    			overwrite_opt = 2;
    		}
    		else if("no".equals(option))
    		{
    			overwrite_opt = 4;
    		}
			System.out.print("Do you want to Restore File Permission? Yes/No >> ");			
    		option  = stdinReader.readLine().toLowerCase();
    		if("no".equals(option))
    		{
    			restorePermissions=false;
    		}
    		
		}
		else if(args.length==1)
		{
			// Any other single argument falls through with the defaults and goes on to restore.
			if(args[0].startsWith("-help"))
			{
				System.out.println("       Usage:");
				System.out.println(" ");
				System.out.println("       restore              -Use Command Line interface to input and set default file");
				System.out.println(" ");
				System.out.println("       restore [-help]      -View parameters and description");
				System.out.println(" ");
				System.out.println("       restore [-default]   - Read default setting from default file");
				System.out.println(" ");
				System.out.println("       [-backupset=<backupset name>] [-from=<path restore file from>]");
				System.out.println("       [-to=<path restore file to>] [-date=<YYYYMMDDmmss>/Current]");
				System.out.println("       [-all/-none] <--by pass to restore all the same file");
				System.out.println("       [-setPermission] <--Restore File with setting File Permission");
				return;
			}
			
		}
		else if ( args.length>=5 ){

			// Each value is the trimmed text after the last '=', so -to=x=y yields y, and an
			// argument without '=' yields itself because lastIndexOf returns -1. Options match by
			// prefix, and a later argument overrides an earlier one.
			for(int i=0;i<args.length;i++)
			{
				if(args[i].startsWith("-backupset"))
				{
					  backupSetName =  args[i].substring(args[i].lastIndexOf("=")+1).trim();
				}
				if(args[i].startsWith("-from"))
				{
					  String comeFrom =  args[i].substring(args[i].lastIndexOf("=")+1).trim();
					  if(comeFrom.length()==0)
					  {
					  	fromPath = "";
					  }
					  else
					  {
						fromPath=comeFrom;
					  }
				}
				if(args[i].startsWith("-to"))
				{
					  String goTo =  args[i].substring(args[i].lastIndexOf("=")+1).trim();
					  if(goTo.length()==0)
					  {
					  	toPath = "";
					  }
					  else
					  {
						toPath=goTo;
					  }
				}				
				if(args[i].startsWith("-all"))
				{
					overwrite_opt = 2;
				}
				if(args[i].startsWith("-none"))
				{
					overwrite_opt = 0;
				}
				if(args[i].startsWith("-date"))
				{
					  dateString =  args[i].substring(args[i].lastIndexOf("=")+1).trim();
					  // The check ignores case, so CURRENT or an empty value both become Current.
					  if(dateString.toLowerCase().equals("Current".toLowerCase()) || dateString.length()==0)
					  {
					  	dateString = "Current";
					  }
				}
				if(args[i].startsWith("-setPermission"))
				{
					  String setPermission =  args[i].substring(args[i].lastIndexOf("=")+1).trim();
					  if(setPermission.length()==0 || args[i].indexOf("=") == -1)
					  {
					  	restorePermissions = true;
					  }
					  else
					  {
						// Only an exact Y enables permissions; a bare -setPermission, with no '=',
						// enables them as above.
						restorePermissions=setPermission.equals("Y");
					  }
					  
				}
				
			}
		}
		else if(args.length!=0 && args.length!=1 && args.length!=5)
		{
			System.out.println(wrongParameterMsg);
			return;
		}
		
        // The settings come from the parent directory whatever the arguments are.
        ConfigStore settings = new ConfigStore("..");
        
        String id = "";
        loadProfileWithRetry(settings);
		ArrayList list = settings.getBackupSetListResponse().getBackupSets();
		
		if ( list.size() == 0 )
		{
			System.out.println(backupSetNotFoundMsg);	
			return;
		}

		// id starts as the first set's ID and is replaced by each set whose name or ID equals
		// backupSetName. The last match wins, and an unknown name restores from the first set.
		if ( "".equals(id) )
			id = ((AppContext) list.get(0)).getId();
		
		for(int j = 0; j < list.size(); j++)
		{
			AppContext backupSet = (AppContext) list.get(j);
			if(backupSet.getName().equals(backupSetName) || backupSet.getId().equals(backupSetName))
				id = backupSet.getId();
		}

		Restore restore = new Restore(settings, id, fromPath, toPath, overwrite_opt, dateString, restorePermissions);
		try
		{
			restore.restore();
		}
		catch (Exception e)
		{
			// Failures print only the message, and main ends with status -1.
			System.err.print(e.getMessage());
			System.exit(-1);
		}
	}
}
