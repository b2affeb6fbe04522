package unnamed;

import java.io.IOException;

/**
 * The main file of a header starts with the marker of an extension file (HEADER_ID_5B).
 */
public class Header5BException extends IOException
{
    public Header5BException(String message)
    {
        super(message);
    }
}
