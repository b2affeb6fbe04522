package unnamed;

/**
 * The build facts that the shadow-copy backup task reads.
 */
public class BuildFileFlags {
	public static final String PRODUCT_NAME = BuildFlags.productName;
	public static final boolean IS_WINDOWS = BuildFlags.isWindows;
	public static final boolean SHADOW_COPY_SUPPORTED = BuildFlags.hasShadowCopy;
	public static final boolean NET_USE_SUPPORTED = BuildFlags.isWindows;

	public static final String getVersion() {
		return BuildFlags.getVersion();
	}
}
