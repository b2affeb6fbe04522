package unnamed;

/**
 * A restore stopped by the user.
 */
public class RestoreAbortException extends Exception
{
	public RestoreAbortException(String message)
	{
		super(message);
	}
}
