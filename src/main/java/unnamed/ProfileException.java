package unnamed;

import java.io.IOException;

/**
 * The server's answer about the profile or its backup sets cannot be read.
 */
public class ProfileException extends IOException
{
	public ProfileException(String message)
	{
		super(message);
	}
}
