package unnamed;

/**
 * Shows the settings file of a setting home through ConfigurationReporter.
 */
public class ConfigurationFile
{
	private final ConnectionSettings2 settings;

	/**
	 * The settings in the default setting home.
	 */
	public ConfigurationFile()
	{
		this(new ConfigStore(ConfigStore.getDefaultSettingHome(), ConfigStore.getDefaultSettingHome()));
	}

	/**
	 * The settings of HOME: the default setting home when it exists, else HOME.
	 */
	public ConfigurationFile(String acbHome)
	{
		this(new ConfigStore(acbHome));
	}

	private ConfigurationFile(ConfigStore store)
	{
		settings = store.getConnectionSettings();
	}

	public static final void show(String acbHome, String settingHome)
	{
		new ConfigurationFile(new ConfigStore(acbHome, settingHome)).show();
	}

	public final CommandResult show()
	{
		System.out.println("Settings file: " + settings.getFile().getAbsolutePath());
		return new ConfigurationReporter(new ConfigSnapshot[] { new ConfigSnapshot(settings) }).getReport();
	}
}
