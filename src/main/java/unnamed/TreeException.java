package unnamed;

import java.io.IOException;

/**
 * A file tree could not be created or read.
 */
public class TreeException extends IOException
{
    public TreeException(String message)
    {
        super(message);
    }
}
