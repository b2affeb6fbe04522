package unnamed;

import com.ixdaria.afc.crypto.lite.javax.crypto.Cipher;
import com.ixdaria.afc.crypto.lite.javax.crypto.NoSuchPaddingException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Settings held by key, shared by the settings store (ConfigStore) and each backup set
 * (BackupSetInfo). A value a context does not hold is read from its parent, so a backup set
 * falls back to the settings of its store. Lists read from text are split at
 * File.pathSeparator; flags are "Y" or "N".
 */
public abstract class AppContext
{
	private static MessageBundle messageBundle = null;

	protected final HashMap values = new HashMap();
	protected AppContext parent = null;

	public static final synchronized MessageBundle getMessageBundle()
	{
		if (messageBundle == null) messageBundle = new MessageBundle();
		return messageBundle;
	}

	public final Object get(String key)
	{
		Object value = values.get(key);
		return (value == null && parent != null) ? parent.get(key) : value;
	}

	public final void put(String key, Object value)
	{
		values.put(key, value);
	}

	protected final String text(String key)
	{
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	protected final boolean flag(String key)
	{
		return "Y".equalsIgnoreCase(text(key)) || "true".equalsIgnoreCase(text(key));
	}

	protected final long number(String key, long defaultValue)
	{
		String text = text(key);
		return (text == null || "".equals(text.trim())) ? defaultValue : Long.parseLong(text.trim());
	}

	/**
	 * A list held as text becomes an ArrayList kept in this context, so changes to it stay.
	 */
	protected final ArrayList list(String key)
	{
		Object value = values.get(key);
		if (value instanceof ArrayList) return (ArrayList) value;
		ArrayList items = new ArrayList();
		String text = (value == null) ? null : value.toString();
		if (text != null && !"".equals(text)) items.addAll(Arrays.asList(text.split(File.pathSeparator)));
		values.put(key, items);
		return items;
	}

	/**
	 * The licence as the settings state it; see LicenseInfo.
	 */
	public final LicenseInfo getLicenseInfo()
	{
		return getConnectionSettings() == null ? null : new LicenseInfo(getConnectionSettings().getProperties());
	}

	public ConnectionSettings2 getConnectionSettings()
	{
		return parent == null ? null : parent.getConnectionSettings();
	}

	public final String getId() { return text("id"); }
	public final String getName() { return text("name"); }

	// The set's own (Windows) user.
	public final String getUser() { return text("user"); }
	public final void setUsername(String user) { put("user", user); }
	public final String getDomain() { return text("domain"); }
	public final void setDomain(String domain) { put("domain", domain); }
	public final String getPassword() { return text("password"); }
	public final void setPassword(String password) { put("password", password); }

	public final ArrayList getSelectedSources() { return list("sources"); }

	// Every selected path: the sources, then the single files, then the filters' top directories.
	public final List getSelectedPaths()
	{
		ArrayList paths = new ArrayList(getSelectedSources());
		paths.addAll(getFiles());
		for (int i = 0; i < getFilters().size(); i++)
			paths.add(new SelectionRules((String) getFilters().get(i)).getTopDir());
		return paths;
	}

	public final ArrayList getFiles() { return list("selectedFiles"); }
	public final ArrayList getFilters() { return list("filters"); }
	public final ArrayList getShadowCopyVolumes() { return list("shadowCopyVolumes"); }

	/**
	 * True for a selected source, for anything below one and for a file that a filter takes
	 * (see SelectionRules), unless it lies in an excluded directory.
	 */
	public final boolean isSelected(String path)
	{
		return (under(path, list("sources")) || new File(path).isFile() && SelectionRules.matches(getFilters(), path))
			&& !under(path, list("excludedDirs"));
	}

	public final boolean isSelected(File f) { return isSelected(f.getPath()); }

	/**
	 * True when a selected source lies below the path, so the path leads to a selection.
	 */
	public final boolean containsSelection(String path)
	{
		String prefix = path.endsWith(File.separator) ? path : path + File.separator;
		for (int i = 0; i < list("sources").size(); i++)
			if (((String) list("sources").get(i)).startsWith(prefix)) return true;
		return false;
	}

	public final boolean containsSelection(File f) { return containsSelection(f.getPath()); }

	private static boolean under(String path, ArrayList roots)
	{
		for (int i = 0; i < roots.size(); i++)
			if (SelectionRules.isUnder(path, (String) roots.get(i))) return true;
		return false;
	}

	public final boolean isShadowCopyEnabled() { return flag("shadowCopy"); }
	public final boolean isFollowSymbolicLink() { return flag("followSymbolicLink"); }
	public final boolean isDeepScanEnabled() { return flag("deepScan"); }
	public final boolean isInFileDeltaEnabled() { return flag("inFileDelta"); }
	public final boolean isDeleteTempFile() { return flag("deleteTempFile"); }
	/** The set's delta type; incremental ("I") when the set names none. */
	public final String getDeltaType() { return text("deltaType") == null || "".equals(text("deltaType")) ? "I" : text("deltaType"); }
	public final int getDeltaBlockSize() { return (int) number("deltaBlockSize", 16384); }
	public final int getMaxDeltaCount() { return (int) number("maxDeltaCount", 100); }
	public final int getMaxDeltaRatio() { return (int) number("maxDeltaRatio", 50); }
	public final long getMinDeltaFileSize() { return number("minDeltaFileSize", 32768); }
	public final long getMaxRequestSize() { return number("maxRequestSize", 1048576); }
	public final void setLastBackupTime(long time) { put("lastBackupTime", Long.toString(time)); }
	public final boolean isDeltaBlockEnabled() { return flag("deltaBlock"); }
	public final ArrayList getPreBackupConfig() { return list("preBackupCommands"); }
	public final ArrayList getPostBackupConfig() { return list("postBackupCommands"); }

	/** Where the checksums of a file's blocks are kept while a backup sends them. */
	public final File getChecksumFile(String path) { return new File(new File(getTempDir(), "checksum" + File.separator + getId()), path); }
	/** Where the in-file delta of a file is kept while a backup sends it. */
	public final File getDeltaFile(String path) { return new File(new File(getTempDir(), "delta" + File.separator + getId()), path); }

	/**
	 * The data of a file as a backup sends it: compressed, then encrypted as the set's encryption
	 * setting says. forkPath names a file whose bytes follow the data ("" for none).
	 */
	public final ByteSource createSource(String path, long length, String forkPath) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, CipherSetupException
	{
		return new CompressedFileSource(path, length, forkPath, getEncryption().createCipher(Cipher.ENCRYPT_MODE));
	}

	/**
	 * As createSource, once the checksums of the file's blocks (blockSize bytes each) for in-file
	 * deltas are written to out, which is then closed.
	 */
	public final ByteSource createChecksumSource(String path, long length, DataOutputStream out, int blockSize, String forkPath) throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, CipherSetupException
	{
		DeltaGenerator.writeChecksums(path, forkPath, out, blockSize);
		return createSource(path, length, forkPath);
	}

	public final EncryptionSetting getEncryption()
	{
		Object value = get("encryption");
		if (value instanceof EncryptionSetting) return (EncryptionSetting) value;
		return new EncryptionSetting(text("algorithm"), text("mode"), text("padding"), text("key"));
	}

	public final File getTempDir()
	{
		return text("tempDir") != null ? new File(text("tempDir")) : new File(System.getProperty("java.io.tmpdir"));
	}

	public final File getJavaHome()
	{
		return new File(text("javaHome") != null ? text("javaHome") : System.getProperty("java.home"));
	}

	public final File getPreferredDir() { return text("preferredDir") == null ? null : new File(text("preferredDir")); }
	public final File getDefaultDir() { return new File(getTempDir(), getId() == null ? "default" : getId()); }

	public final boolean isValidDir(File dir)
	{
		return dir != null && (dir.isDirectory() || dir.mkdirs());
	}
}
