package unnamed;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The operating system as the server's requests name it.
 */
class OsUtil
{
    /** The OS name and version of the client that runs from appDir, encoded for a query. */
    static String getOsParam(String appDir)
    {
        return URLEncoder.encode(AppFlags.osName + " " + AppFlags.osVersion, StandardCharsets.UTF_8);
    }
}
