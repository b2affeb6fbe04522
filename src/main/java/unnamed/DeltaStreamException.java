package unnamed;

import java.io.IOException;

/**
 * The stream of a delta being written broke off; the file is not sent as a delta.
 */
public class DeltaStreamException extends IOException
{
    public DeltaStreamException(String message)
    {
        super(message);
    }
}
