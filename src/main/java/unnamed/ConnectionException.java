package unnamed;

import java.io.IOException;

/**
 * The server cannot be reached, or it refused the request (a wrong login among others).
 */
public class ConnectionException extends IOException
{
	public ConnectionException(String message)
	{
		super(message);
	}
}
