package unnamed;

/**
 * A file left out of the restore because it could not be decrypted and the user chose to skip it.
 */
public class SkipFileException extends DecryptException
{
	public SkipFileException(String message)
	{
		super(message);
	}
}
