package unnamed;

public class GetChecksumTask
        extends BaseRequest
{
    /**
     * Built once when the class loads, so later changes to AppConfig.serverUrl are not picked
     * up.
     */
    private static final String COMMAND_PREFIX = new StringBuffer().append(AppConfig.serverUrl).append("GetChecksum.").append("obc").toString();

    public GetChecksumTask(final String loginName, 
    						final String password, 
    						final String backupSetId, 
    						final String date, 
    						final String fileName,
    						final int seq,
    						final ConfigStore config,
    						final String deltaType)
    {
        super(loginName, password, backupSetId, date, seq, config);
        addParameter("OTHERS", fileName);
        // Only the exact, case-sensitive "I" adds CHECKSUM=LAST. Null or any other value leaves it
        // out.
        if ("I".equals(deltaType))
        {
            addParameter("CHECKSUM", "LAST");
        }
    }

    public final String getRequestPath()
    {
        return new StringBuffer().append(COMMAND_PREFIX).append(getQuery()).toString();
    }
}
