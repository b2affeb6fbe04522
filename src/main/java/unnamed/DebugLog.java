package unnamed;

/**
 * Debug lines, printed only in debug mode.
 */
public class DebugLog {
	public static final boolean debugMode = AppFlags.debugMode;

	public static final void log(String tag, String message) {
		if (debugMode)
			System.out.println(DateUtil.getTimestamp() + "[" + tag + "] " + message);
	}
}
