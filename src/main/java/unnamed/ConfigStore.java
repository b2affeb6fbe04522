package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * The settings of one run: the application home (HOME), the setting home (SETTING_HOME) with its
 * settings file, and the profile and backup set list that ProfileFetcher loads from the server.
 */
public class ConfigStore extends AppContext
{
	private final String appHome;
	private final String settingHome;
	private final ConnectionSettings2 connectionSettings;
	private Profile profile = null;
	private BackupSetListResponse backupSetList = null;

	/**
	 * The setting home is the default one when it exists, else HOME itself.
	 */
	public ConfigStore(String appHome)
	{
		this(appHome, ObmCallInterface.resolveSettingHome(appHome));
	}

	public ConfigStore(String appHome, String settingHome)
	{
		this.appHome = appHome;
		this.settingHome = settingHome;
		connectionSettings = new ConnectionSettings2(new File(settingHome));
		put("tempDir", new File(settingHome, "temp").getPath());
	}

	/**
	 * The user's own setting home, .acb in the user's home directory.
	 */
	public static final String getDefaultSettingHome()
	{
		return new File(System.getProperty("user.home"), ".acb").getPath();
	}

	public final String getAppHome() { return appHome; }
	public final File getUserHome() { return new File(settingHome); }

	public final ConnectionSettings2 getConnectionSettings() { return connectionSettings; }

	// The settings, the account's features among them, are held here as the store's values.
	public final ConfigStore getSettings() { return this; }

	/** True once the setting home exists, so a backup run can keep its files there. */
	public final boolean isPrepared() { return getUserHome().isDirectory(); }

	/** Saves the settings file, with each set's last backup time (set.ID.lastBackupTime). */
	public final void save() throws IOException
	{
		for (int i = 0; profile != null && i < profile.getSources().size(); i++)
		{
			BackupSetInfo set = (BackupSetInfo) profile.getSources().get(i);
			if (set.get("lastBackupTime") != null)
				connectionSettings.getProperties().setProperty("set." + set.getId() + ".lastBackupTime", set.get("lastBackupTime").toString());
		}
		connectionSettings.save();
	}

	public final Profile getProfile() { return profile; }
	public final void setProfile(Profile p) { profile = p; }

	public final BackupSetListResponse getBackupSetListResponse() { return backupSetList; }
	public final void setBackupSetListResponse(BackupSetListResponse r) { backupSetList = r; }
}
