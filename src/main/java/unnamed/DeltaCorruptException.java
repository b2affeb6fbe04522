package unnamed;

import java.io.IOException;

/**
 * A delta could not be made from the server's checksums; the file is sent whole.
 */
public class DeltaCorruptException extends IOException
{
    public DeltaCorruptException(String message)
    {
        super(message);
    }
}
