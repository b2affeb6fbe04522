package unnamed;

import java.io.IOException;

/**
 * A header block does not start with a known marker.
 */
public class HeaderFormatException extends IOException
{
    public HeaderFormatException(String message)
    {
        super(message);
    }
}
