package unnamed;

/**
 * Facts of this build: the platform it runs on and the features it carries.
 */
public class BuildFlags {
	public static final String productName = "Backup Client";

	public static final boolean isWindows = AppFlags.isWindows;
	public static final boolean isLinux = AppFlags.isLinux;
	public static final boolean isMac = AppFlags.isMac;

	public static final boolean isFullBuild = true;
	public static final boolean isFree = false;
	public static final boolean hasShadowCopy = AppFlags.shadowCopySupported;
	public static final boolean isAdvancedUi = false;
	public static final boolean isNonAdmin = false;
	public static final boolean isSystemService = false;
	public static final boolean isServiceNoSchedule = false;
	/** Whether the upload loops call System.gc() every 128 files. */
	public static final boolean forceGc = false;

	public static final String getVersion() {
		return AppConfig.version;
	}
}
