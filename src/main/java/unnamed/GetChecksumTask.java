package unnamed;

public class GetChecksumTask
        extends BaseRequest
{
    /**
     * Built once when the class loads, so later changes to AppConfig.serverUrl are not picked
     * up.
     */
    private static final String COMMAND_PREFIX = new StringBuffer().append(AppConfig.serverUrl).append("GetChecksum.").append("obc").toString();

    public GetChecksumTask(final String encryptKey, 
    						final String backupsetName, 
    						final String backupsetId, 
    						final String localPath, 
    						final String userAlias,
    						final int userSeq,
    						final ConfigStore owner,
    						final String beforeOrLast)
    {
        super(encryptKey, backupsetName, backupsetId, localPath, userSeq, owner);
        addParameter("OTHERS", userAlias);
        // Only the exact, case-sensitive "I" adds CHECKSUM=LAST. Null or any other value leaves it
        // out.
        if ("I".equals(beforeOrLast))
        {
            addParameter("CHECKSUM", "LAST");
        }
    }

    public final String getRequestPath()
    {
        return new StringBuffer().append(COMMAND_PREFIX).append(getQuery()).toString();
    }
}
