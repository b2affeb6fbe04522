package unnamed;

/**
 * A restore that cannot go on.
 */
public class RestoreException extends Exception
{
	public RestoreException(String message)
	{
		super(message);
	}
}
