package unnamed;

/**
 * Version and server paths of the client.
 */
public class AppConfig {
	public static final String version = "1.0";
	/** Appended to "/obs/restore/acb" and to the command path. */
	public static final String PATH_SUFFIX = "";
	/** The folder that the client runs from. */
	public static final String appDir = System.getProperty("user.dir");

	/** The path prefix of every server command ("/obs/cmd/acb/"); the request adds "NAME.obc". */
	public static final String serverUrl = "/obs/cmd/acb" + PATH_SUFFIX + "/";
}
