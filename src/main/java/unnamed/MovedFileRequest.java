/*
 * Builds the request path for the MovedFile endpoint from the server URL and the query string
 * supplied by the base request.
 */
package unnamed;

public class MovedFileRequest
    extends BaseRequest
{
    /**
     * Concatenated once, when the class initializes, so later changes to AppConfig.serverUrl are
     * not picked up.
     */
    private static final String baseUrl = AppConfig.serverUrl + "MovedFile." + "obc";

    public MovedFileRequest(String userId, String accountPwd, String timestamp,
                            String aldPwd, int encKeyLen,
                            ConfigStore con_)
    {
        super(userId, accountPwd, timestamp, aldPwd, encKeyLen, con_);
    }

    public final String getRequestPath() 
    {
        return baseUrl + getQuery();
    }
}
