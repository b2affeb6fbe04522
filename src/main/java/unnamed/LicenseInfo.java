package unnamed;

import java.util.Properties;

/**
 * The licence of this client, as the settings file states it (license.destination.type,
 * license.destination.path, license.logonDomain). A licence holds only when the licence server
 * grants it; this client has no request to one, so no key, setting or date makes it valid, and
 * the licensed features (a preset destination, logon domains) stay off.
 */
public class LicenseInfo
{
	private final Properties settings;

	public LicenseInfo(Properties settings)
	{
		this.settings = settings;
	}

	public final boolean isValid()
	{
		return false;
	}

	public final String getDefaultDestinationType()
	{
		return settings.getProperty("license.destination.type", "");
	}

	public final String getDefaultDestinationPath()
	{
		return settings.getProperty("license.destination.path", "");
	}

	/**
	 * A licensed default destination: a valid licence that names a destination folder.
	 */
	public final boolean hasDefaultDestination()
	{
		return isValid() && !"".equals(getDefaultDestinationPath());
	}

	public final boolean supportsLogonDomain()
	{
		return isValid() && "Y".equals(settings.getProperty("license.logonDomain"));
	}
}
