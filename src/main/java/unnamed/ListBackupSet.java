/*
 * Lists the backup sets of the configured account on standard output. The constructor loads the
 * profile with retries through the inherited helper. ShowBackupJobs then requests the list from
 * the server with the account ID and credential, keeps the parsed response in the ConfigStore and
 * prints each set's name and ID. main builds the ConfigStore from an optional ACB home and setting
 * home, runs both steps and exits with 0, or with -1 on any exception.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ListBackupSet extends ObmCallInterface{
	private ConfigStore settings = null;
	
	public ListBackupSet(ConfigStore s)
	{
		settings=s;
		// A failed profile load is only printed here, so construction still completes and
		// ShowBackupJobs runs with whatever the ConfigStore holds.
		init();
	}
	
	public final void init()
	{
			try
			{
				loadProfileWithRetry(settings);	
			}
			catch(Exception e)
			{System.out.println("Unable to get Profile, Reason =" + e.getMessage());}	
	}
	
	public final void ShowBackupJobs() throws IOException, ConnectionException, ProfileException
	{
        	ConnectionSettings2 connSettings = settings.getConnectionSettings();
        	String username = connSettings.getAccountId();
        	String password = connSettings.getCredential();
            
          		InputStream rins = new ServerStreamRequest(settings, username, password).openStream();
          		try
          		{
          			BackupSetListResponse resp = new BackupSetListResponse(settings, rins);
          			// The response is stored before the status check, so it stays in settings even
          			// when a USER-REMOVED status makes the method return without printing.
          			settings.setBackupSetListResponse(resp);
          			if(resp.getStatus().equals("USER-REMOVED")) return;
          			ArrayList bs = resp.getBackupSets();
          			for(int i = 0; i < bs.size(); i++)
          			{
          				AppContext ctx = (AppContext)bs.get(i);
          				String id = ctx.getId();
          				String name = ctx.getName();
          				System.out.println("BackupSet Name= "+name+", ID= "+id);
          			}

          		}
          		catch(ProfileException se)
          		{
          			// Both caught exception types are printed and rethrown unchanged, so main
          			// still reports them and exits with -1.
          			se.printStackTrace();
          			throw se;
          		}
          		catch(IOException ioe)
          		{			
          			ioe.printStackTrace();
          			throw ioe;
          		}	
	}
	
	public static final void main(String[] args)
	{
		try
		{            
            String acbHome = "";
            // With no arguments the ACB home is the parent directory, ..; only a path given as an
            // argument is checked to be an existing directory.
            if ( args.length < 1 )
                acbHome = "..";
            
      		if(args.length >= 1)
            {
    			acbHome = args[0];
    			
                File acbHomeDir = new File(acbHome);
                if ( ! (acbHomeDir.exists() && acbHomeDir.isDirectory()) )
                    throw new Exception("ACB_HOME '"+acbHomeDir.getAbsolutePath()+"' does not exist.");
            }
            
            ConfigStore settings = null;
            // With two or more arguments the second is the setting home.
            if ( args.length > 1 ) {
                String settingHome = args[1];
                File settingHomeDir = new File(settingHome);
                if ( ! (settingHomeDir.exists() && settingHomeDir.isDirectory()) )
                    throw new Exception("SETTING_HOME '"+settingHomeDir.getAbsolutePath()+"' does not exist.");
                
                settings = new ConfigStore(acbHome, settingHome);
            }
            else {
            	settings = new ConfigStore(acbHome);
            }
        	ListBackupSet a = new ListBackupSet(settings);
        	a.ShowBackupJobs();
    		System.exit(0);  
		}
		catch(Exception e)
		{
			e.printStackTrace(System.err);
			System.exit(-1);
		}
	}
}
