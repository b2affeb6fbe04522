package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;

/**
 * The current user's backup sets, kept in the user's settings file beside the settings file,
 * SETTING_HOME/LOGIN.sets.properties: "sets" lists the set ids in order, and each value of a set
 * stands under ID.NAME: texts as they are, lists of paths joined by File.pathSeparator (as
 * AppContext reads them), the encryption as algorithm, mode, padding and key, the schedules as
 * ID.schedule.N (name) with ID.schedule.N.time (hour minute day), the retention policy as
 * ID.retention (unit count).
 */
public class BackupSetUtil
{
	/**
	 * The account that the product state's settings name (user.login) with its sets; null without
	 * a product state, without a login or when the user's file cannot be read.
	 */
	public static final LicenseState getCurrentUser()
	{
		AppContext state = BrandingResources.getProductState();
		ConnectionSettings2 csets = state == null ? null : state.getConnectionSettings();

		if (csets == null || csets.getAccountId() == null)
			return null;

		File file = new File(csets.getFile().getParentFile(), csets.getAccountId() + ".sets.properties");
		ArrayList sets = new ArrayList();
		Properties p = new Properties();

		if (file.isFile())
		{
			try
			{
				InputStream in = new FileInputStream(file);
				try { p.load(in); } finally { in.close(); }
			}
			catch (IOException e)
			{
				return null;
			}
		}

		String[] ids = p.getProperty("sets", "").split(",");
		for (int i = 0; i < ids.length; i++)
			if (!"".equals(ids[i]))
				sets.add(readSet(state, p, ids[i]));

		return new LicenseState(file, sets);
	}

	private static BackupSetInfo readSet(AppContext state, Properties p, String id)
	{
		BackupSetInfo set = new BackupSetInfo(state);
		String prefix = id + ".";
		set.setId(id);

		for (Enumeration e = p.propertyNames(); e.hasMoreElements();)
		{
			String key = (String) e.nextElement();
			if (key.startsWith(prefix) && !key.startsWith(prefix + "schedule.") && !key.equals(prefix + "retention"))
				set.put(key.substring(prefix.length()), p.getProperty(key));
		}

		for (int i = 0; p.getProperty(prefix + "schedule." + i) != null; i++)
		{
			String[] t = p.getProperty(prefix + "schedule." + i + ".time").split(" ");
			BackupSchedule sched = new BackupSchedule();
			sched.setName(p.getProperty(prefix + "schedule." + i));
			sched.setTime(new ScheduleTime(Integer.parseInt(t[0]), Integer.parseInt(t[1]), Integer.parseInt(t[2])));
			set.getSchedules().add(sched);
		}

		String retention = p.getProperty(prefix + "retention");
		if (retention != null)
		{
			String[] r = retention.split(" ");
			set.setRetentionPolicy(new HostConfig(r[0], Integer.parseInt(r[1])));
		}

		return set;
	}

	/**
	 * The user's first set, or null when there is none.
	 */
	public static final BackupSetInfo getFirstBackupSet(LicenseState user)
	{
		return user.getBackupSets().isEmpty() ? null : (BackupSetInfo) user.getBackupSets().get(0);
	}

	/**
	 * Writes the user's sets to the file; a set that stands in the list twice is written once.
	 */
	public static final void saveUser(LicenseState user, File file) throws IOException
	{
		Properties p = new Properties();
		LinkedHashSet ids = new LinkedHashSet();

		for (int i = 0; i < user.getBackupSets().size(); i++)
		{
			BackupSetInfo set = (BackupSetInfo) user.getBackupSets().get(i);
			if (ids.add(set.getId()))
				writeSet(p, set);
		}

		p.setProperty("sets", String.join(",", ids));

		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try { p.store(out, null); } finally { out.close(); }
	}

	private static void writeSet(Properties p, BackupSetInfo set)
	{
		String prefix = set.getId() + ".";

		for (Iterator it = set.values.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			if (e.getValue() instanceof String)
				p.setProperty(prefix + e.getKey(), (String) e.getValue());
			else if (e.getValue() instanceof ArrayList && isPathList((ArrayList) e.getValue()))
				p.setProperty(prefix + e.getKey(), String.join(File.pathSeparator, (ArrayList) e.getValue()));
		}

		EncryptionSetting enc = set.getEncryption();
		put(p, prefix + "algorithm", enc.getAlgorithm());
		put(p, prefix + "mode", enc.getMode());
		put(p, prefix + "padding", enc.getPadding());
		put(p, prefix + "key", enc.getKey());

		for (int i = 0; i < set.getSchedules().size(); i++)
		{
			BackupSchedule sched = (BackupSchedule) set.getSchedules().get(i);
			ScheduleTime t = sched.getTime();
			p.setProperty(prefix + "schedule." + i, sched.getName());
			p.setProperty(prefix + "schedule." + i + ".time", t.getHour() + " " + t.getMinute() + " " + t.getDay());
		}

		HostConfig retention = set.getRetentionPolicy();
		if (retention != null)
			p.setProperty(prefix + "retention", retention.getUnit() + " " + retention.getCount());
	}

	private static void put(Properties p, String key, String value)
	{
		if (value != null)
			p.setProperty(key, value);
	}

	private static boolean isPathList(ArrayList list)
	{
		for (int i = 0; i < list.size(); i++)
			if (!(list.get(i) instanceof String))
				return false;
		return true;
	}
}
