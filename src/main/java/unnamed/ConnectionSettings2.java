package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The settings file, SETTING_HOME/settings.properties: the server (server.host with :port,
 * server.protocol), the proxies (server.proxy.*, server.socks.*, server.socks5.*; a host left out
 * or empty is null), the account (user.login, user.password) and, by set id, each set's local
 * entries (set.ID.name, set.ID.key, set.ID.algorithm, set.ID.mode, set.ID.padding,
 * set.ID.schedule).
 */
public class ConnectionSettings2
{
	public static final String FILE_NAME = "settings.properties";

	private final File file;
	private final Properties props = new Properties();

	public ConnectionSettings2(File settingHome)
	{
		file = new File(settingHome, FILE_NAME);
		if (!file.isFile()) return;
		try
		{
			InputStream in = new FileInputStream(file);
			try { props.load(in); } finally { in.close(); }
		}
		catch (IOException e)
		{
			System.err.println("Cannot read '" + file + "': " + e.getMessage());
		}
	}

	public final File getFile() { return file; }
	public final Properties getProperties() { return props; }

	private String get(String key)
	{
		String v = props.getProperty(key);
		return (v == null || "".equals(v.trim())) ? null : v.trim();
	}

	// The server host reads as "" while unset; the proxy hosts below read as null.
	public final String getHost() { String v = get("server.host"); return v == null ? "" : v; }
	public final String getProtocol() { return get("server.protocol"); }

	public final String getProxyHost() { return get("server.proxy.host"); }
	public final String getProxyPort() { return get("server.proxy.port"); }
	public final String getAuthProxyHost() { return get("server.proxy.auth.host"); }
	public final String getAuthProxyPort() { return get("server.proxy.auth.port"); }
	public final String getProxyUser() { return get("server.proxy.user"); }
	public final String getProxyPassword() { return get("server.proxy.password"); }
	public final String getHttpSocksHost() { return get("server.socks.http.host"); }
	public final String getHttpSocksPort() { return get("server.socks.http.port"); }
	public final String getHttpsSocksHost() { return get("server.socks.https.host"); }
	public final String getHttpsSocksPort() { return get("server.socks.https.port"); }
	public final String getSocks5Host() { return get("server.socks5.host"); }
	public final String getSocks5Port() { return get("server.socks5.port"); }

	public final String getAccountId() { return get("user.login"); }
	public final String getCredential() { return get("user.password"); }
	public final void setLoginName(String s) { props.setProperty("user.login", s); }
	public final void setPassword(String s) { props.setProperty("user.password", s); }
	public final void setTrialFlag(String s) { props.setProperty("user.trial", s); }
	public final String getClientType() { return get("user.type"); }

	/**
	 * The local entry of a set (its encryption key and cipher), or null when the file has none.
	 */
	public final BackupSetEntry getBackupSetEntry(String backupSetId)
	{
		String p = "set." + backupSetId + ".";
		if (get(p + "name") == null && get(p + "key") == null) return null;
		BackupSetEntry e = new BackupSetEntry();
		e.setFileKey(get(p + "key"));
		e.setCipherName(get(p + "algorithm"));
		return e;
	}

	/**
	 * Keeps a set's local entry in the file, under its id.
	 */
	public final void putEntry(String backupSetId, BackupSetEntry entry)
	{
		props.setProperty("set." + backupSetId + ".key", entry.getEncryptionKey());
		if (entry.getCipherName() != null) props.setProperty("set." + backupSetId + ".algorithm", entry.getCipherName());
		if (entry.getDestinationType() != null) props.setProperty("set." + backupSetId + ".destination.type", entry.getDestinationType());
		props.setProperty("set." + backupSetId + ".destination.path", entry.getDestinationPath());
	}

	public final void save() throws IOException
	{
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try { props.store(out, null); } finally { out.close(); }
	}
}
