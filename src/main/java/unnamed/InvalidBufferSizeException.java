package unnamed;

/**
 * A buffer size that is not one of BufferSizes.validSizes.
 */
public class InvalidBufferSizeException extends Exception
{
    public InvalidBufferSizeException(int bufferSize)
    {
        super("Invalid buffer size " + bufferSize);
    }
}
