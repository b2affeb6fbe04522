package unnamed;

/**
 * A file to set permissions on: its path on the server, its local path and the stored permission.
 */
public class RestoreCommand extends TripleEntry
{
	public RestoreCommand(String originalPath, String localPath, String permission)
	{
		super(originalPath, localPath, permission);
	}

	public final String getOriginalPath()
	{
		return string1;
	}

	public final String getLocalPath()
	{
		return string2;
	}

	public final String getPermission()
	{
		return string3;
	}
}
