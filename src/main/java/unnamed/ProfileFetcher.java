package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the user's profile with its backup sets from the server into the ConfigStore.
 */
public class ProfileFetcher extends LoginRequest
{
	private final ConfigStore settings;

	public ProfileFetcher(ConfigStore settings)
	{
		super(settings.getConnectionSettings().getAccountId(), settings.getConnectionSettings().getCredential(), settings);
		this.settings = settings;
	}

	public final String getRequestPath()
	{
		return AppConfig.serverUrl + "GetProfile.obc";
	}

	public final void fetch() throws IOException
	{
		InputStream in = openStream();
		BackupSetListResponse resp;
		try
		{
			resp = new BackupSetListResponse(settings, in);
		}
		finally
		{
			in.close();
		}
		Profile profile = new Profile();
		profile.setName(resp.getAttribute("login"));
		profile.setUser(resp.getAttribute("login"));
		profile.setHidden(resp.getAttribute("hidden"));
		profile.setImpersonation(resp.getAttribute("impersonation"));
		// the account's in-file delta feature, read by RequestGenerator through getSettings()
		settings.put("deltaBlock", resp.getAttribute("deltaBlock"));
		profile.setSources(resp.getBackupSets());
		settings.setProfile(profile);
		settings.setBackupSetListResponse(resp);
	}
}
