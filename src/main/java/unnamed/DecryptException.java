package unnamed;

/**
 * A file that could not be decrypted: a wrong key, or a decryption stopped by the user.
 */
public class DecryptException extends Exception
{
	public DecryptException(String message)
	{
		super(message);
	}
}
