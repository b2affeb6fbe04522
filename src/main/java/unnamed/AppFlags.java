package unnamed;

/**
 * Operating-system facts read once from the system properties, and the run flags that follow
 * from them.
 */
public class AppFlags {
	public static final String osName = System.getProperty("os.name", "");
	public static final String osVersion = System.getProperty("os.version", "");

	public static final boolean isWindows = osName.startsWith("Windows");
	public static final boolean isMac = osName.startsWith("Mac");
	public static final boolean isLinux = osName.startsWith("Linux");
	public static final boolean is64Bit = System.getProperty("os.arch", "").indexOf("64") != -1;

	/** Windows 95, 98 and Me. */
	public static final boolean IS_WIN9X = isWindows && (osName.indexOf("95") != -1 || osName.indexOf("98") != -1 || osName.indexOf("Me") != -1);
	/** Windows Vista and later (NT 6.0 and above, 10.0 included). */
	public static final boolean IS_VISTA = isWindows && !IS_WIN9X && !osVersion.matches("[0-5]\\..*");
	/** Server editions of Windows. */
	public static final boolean isExcludedWindowsEdition = isWindows && osName.indexOf("Server") != -1;

	public static final String macOsVersion = isMac ? osVersion : "";
	public static final boolean isMac102 = isMac && osVersion.startsWith("10.2");
	public static final boolean isMac103 = isMac && osVersion.startsWith("10.3");
	public static final boolean isMac104 = isMac && osVersion.startsWith("10.4");

	/** Mac file ids stand in for symbolic-link checks. */
	public static final boolean useRootIds = isMac;
	public static final boolean shadowCopySupported = isWindows;
	public static final boolean winSecuritySupported = isWindows;
	public static final boolean nativeAttrsEnabled = isWindows;
	public static final boolean skipReadCheck = false;

	public static final boolean windowsAuthEnabled = isWindows;
	public static final boolean hideWindowsAuth = !isWindows;
	public static final boolean restricted = false;

	public static final boolean USE_BACKUP_PRIVILEGE = false;
	public static final boolean USE_IMPERSONATION = false;
	public static final boolean SKIP_IMPERSONATION = false;

	public static final boolean debugMode = false;
	public static final boolean runInCurrentThread = false;

	/** A run is in scheduler mode only when the scheduler starts it (RunBackupSet reads its property). */
	public static final boolean isSchedulerMode() {
		return false;
	}

	public static final String getUserAgent() {
		return "BackupClient/" + BuildFlags.getVersion() + " (" + osName + " " + osVersion + ")";
	}
}
