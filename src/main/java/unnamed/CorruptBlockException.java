package unnamed;

import java.io.IOException;

/**
 * A header block ends early or holds an entry that does not fit in it.
 */
public class CorruptBlockException extends IOException
{
    public CorruptBlockException(String message)
    {
        super(message);
    }
}
