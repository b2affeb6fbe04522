/*
 * Login-based request that uploads a profile as the "OTHERS" header and targets the SetProfile
 * endpoint. The query carries user, version, OS and agent.
 */
package unnamed;

public class SetProfileRequest
    extends LoginRequest
{
    private static final String baseUrl = AppConfig.serverUrl + "SetProfile." + "obc";
    /**
     * Kept here because getRequestPath needs the user id after construction.
     */
    private String userId;

    public SetProfileRequest(AppContext config,        
        String userId, String password, 
        byte[] profile)
    {
        super(userId, password, config);
        this.userId = userId;
        // The profile bytes travel as a header rather than in the path.
        addHeader("OTHERS", profile);
    }

    public final String getRequestPath() 
    {
        // For user id "u1" this yields serverUrl + "SetProfile.obc?u=u1&ver=" and so on; the
        // parameter values are appended as they are, without encoding.
        return baseUrl + "?u=" + userId +
            "&ver=" + AppConfig.version +
            "&os=" + OsUtil.getOsParam(AppConfig.appDir) +
            "&ip=" + getAgent();
    }
}
