/*
 * Splits the settings file's properties once, at construction, into maps grouped by key prefix.
 * The getters return these maps themselves, so any change made through one is seen by every
 * caller.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * The settings file as it stands, grouped: user.* and server.* entries, and for each backup set
 * (set.ID.*, under its name) its encryption and schedule.
 */
public class ConfigSnapshot
{
	private final HashMap userConfig = new HashMap();
	private final HashMap serverConfig = new HashMap();
	private final HashMap backupSetEncryptions = new HashMap();
	private final HashMap backupSetSchedules = new HashMap();
	private final boolean empty;

	public ConfigSnapshot(ConnectionSettings2 settings)
	{
		Properties p = settings.getProperties();
		// True only when the file holds no properties at all, whatever their prefixes.
		empty = p.isEmpty();
		for (Iterator it = p.stringPropertyNames().iterator(); it.hasNext();)
		{
			String key = (String) it.next();
			if (key.startsWith("user.")) userConfig.put(key, p.getProperty(key));
			else if (key.startsWith("server.")) serverConfig.put(key, p.getProperty(key));
			else if (key.startsWith("set.") && key.endsWith(".name"))
			{
				// Dropping "name" keeps the set's prefix. For example, "set.7.name" gives
				// "set.7.", which is then joined with "algorithm", "schedule" and the other keys.
				String set = key.substring(0, key.length() - 4);
				String name = p.getProperty(key);
				// Both maps are keyed by the set's name, so two sets with one name keep only the
				// one iterated last, and a missing key stores null.
				backupSetEncryptions.put(name, new EncryptionSetting(p.getProperty(set + "algorithm"),
					p.getProperty(set + "mode"), p.getProperty(set + "padding"), p.getProperty(set + "key")));
				backupSetSchedules.put(name, p.getProperty(set + "schedule"));
			}
		}
	}

	public final boolean isEmpty() { return empty; }
	public final HashMap getUserConfig() { return userConfig; }
	public final HashMap getServerConfig() { return serverConfig; }
	public final HashMap getBackupSetEncryptions() { return backupSetEncryptions; }
	public final HashMap getBackupSetSchedules() { return backupSetSchedules; }
}
