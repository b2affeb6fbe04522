package unnamed;

/**
 * A socket to the server or through a proxy cannot be opened.
 */
public class ConnectionException2 extends ConnectionException
{
	public ConnectionException2(String message)
	{
		super(message);
	}
}
