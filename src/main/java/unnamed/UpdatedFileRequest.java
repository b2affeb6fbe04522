package unnamed;

/**
 * Request sent to the UpdatedFile.obc servlet.
 */
public class UpdatedFileRequest extends BaseRequest
{
    /**
     * Request path placed in front of every request of this class.
     */
    private static final String prefix = new StringBuffer().append(AppConfig.serverUrl).append("UpdatedFile.").append("obc").toString();

    /**
     * Creates a new UpdatedFileRequest, passing all arguments on to BaseRequest.
     */
    public UpdatedFileRequest(String gateway, String auth, String country, String platform, int seq, ConfigStore config)
    {
        super (gateway, auth, country, platform, seq, config);
    }

    /**
     * Returns the servlet path followed by the request suffix.
     */
    public final String getRequestPath()
    {
        // The prefix is built once per class. Only the suffix from BaseRequest changes per
        // request, so the full path is rebuilt on every call.
        return new StringBuffer().append(UpdatedFileRequest.prefix).append(getQuery()).toString();
    }
}
