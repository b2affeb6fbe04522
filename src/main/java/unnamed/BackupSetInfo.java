package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * One backup set: the values the server sends for it (id, name, sources, ...) and the edits
 * made to it. Values it does not hold come from its parent context.
 */
public class BackupSetInfo extends AppContext
{
	public BackupSetInfo(AppContext parent)
	{
		this.parent = parent;
	}

	public final String getKey() { return getId(); }
	public final void setId(String s) { put("id", s); }
	public final void setName(String s) { put("name", s); }
	public final void setType(String s) { put("type", s); }
	public final void setActive(boolean b) { put("active", b ? "Y" : "N"); }
	public final void setCompressed(boolean b) { put("compressed", b ? "Y" : "N"); }
	public final void setEncryption(EncryptionSetting e) { put("encryption", e); }
	public final void setVolumeShadowCopy(String s) { put("shadowCopy", s); }
	public final void setShadowCopyEnabled(boolean b) { setVolumeShadowCopy(b ? "Y" : "N"); }
	public final void setBlockSize(long l) { put("blockSize", Long.toString(l)); }
	public final void setJavaHome(String s) { put("javaHome", s); }
	public final void setScheduleEnabled(boolean b) { put("scheduleEnabled", b ? "Y" : "N"); }
	public final void setWindowsPermissionsEnabled(boolean b) { put("windowsPermissions", b ? "Y" : "N"); }
	public final void setCleanupEnabled(boolean b) { put("cleanupEnabled", b ? "Y" : "N"); }
	public final void setCleanupDays(int i) { put("cleanupDays", Integer.toString(i)); }
	public final void setCleanupFrequency(int i) { put("cleanupFrequency", Integer.toString(i)); }
	public final void setCleanupOffset(int i) { put("cleanupOffset", Integer.toString(i)); }
	public final ArrayList getSchedules() { return list("schedules"); }
	public final boolean isScheduleEnabled() { return flag("scheduleEnabled"); }
	public final void setRetentionPolicy(HostConfig h) { put("retention", h); }
	public final HostConfig getRetentionPolicy() { return (HostConfig) values.get("retention"); }

	public final ArrayList getSources() { return getSelectedSources(); }
	public final ArrayList getSourcePaths() { return getSelectedSources(); }
	public final void setSources(ArrayList l) { put("sources", l); }
	public final void addSource(String path) { getSelectedSources().add(path); }
	public final void setSelectedDirs(ArrayList l) { put("sources", l); }
	public final ArrayList getSelectedFiles() { return getFiles(); }
	public final void setSelectedFiles(ArrayList l) { put("selectedFiles", l); }
	public final ArrayList getExcludedDirs() { return list("excludedDirs"); }
	public final void setExcludedDirs(ArrayList l) { put("excludedDirs", l); }
	public final ArrayList getDirectoryFilters() { return list("directoryFilters"); }
	public final void setDirectoryFilters(ArrayList l) { put("directoryFilters", l); }
	public final ArrayList getDirectoryExclusions() { return list("directoryExclusions"); }
	public final void setDirectoryExclusions(ArrayList l) { put("directoryExclusions", l); }
	public final String getFileFilters() { return text("fileFilters"); }
	public final void setFileFilters(String s) { put("fileFilters", s); }
	public final String getFileExclusions() { return text("fileExclusions"); }
	public final void setFileExclusions(String s) { put("fileExclusions", s); }
	public final String getFileInclusions() { return text("fileInclusions"); }
	public final void setFileInclusions(String s) { put("fileInclusions", s); }
	/** The folder of the work files of the set's file tree, as a backup run picks it. */
	public final File getFileFilter() { return isValidDir(getPreferredDir()) ? getPreferredDir() : getDefaultDir(); }
	public final ArrayList getPreBackupCommands() { return list("preBackupCommands"); }
	public final ArrayList getPostBackupCommands() { return list("postBackupCommands"); }

	// The Windows account of the set is its user, domain and password.
	public final String getWindowsUserName() { return getUser(); }
	public final String getWindowsDomain() { return getDomain(); }
	public final String getWindowsPassword() { return getPassword(); }

	/**
	 * True when a selected source is the given UNC path or lies on it.
	 */
	public final boolean containsNetworkPath(String path)
	{
		for (int i = 0; i < getSelectedSources().size(); i++)
			if (((String) getSelectedSources().get(i)).startsWith(path)) return true;
		return false;
	}
}
