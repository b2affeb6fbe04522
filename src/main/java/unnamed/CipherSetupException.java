package unnamed;

import java.io.IOException;

/**
 * The cipher of a backup set could not be set up from its algorithm and key.
 */
public class CipherSetupException extends IOException
{
    public CipherSetupException(String message)
    {
        super(message);
    }
}
