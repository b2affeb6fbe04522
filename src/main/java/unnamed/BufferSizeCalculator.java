package unnamed;

import java.io.DataOutputStream;
import java.io.File;

/**
 * Calculates and stores buffers size on a per-file basis.
 */
public class BufferSizeCalculator
        implements
            BufferSizes
{
    /**
     * -1 means automatic: getBufferSize reports 8192 and getBufferSizeForLength picks a size from
     * the length. Any other stored value has passed validateBufferSize.
     */
    private int bufferSize;

    private DataOutputStream outputStream;

    /**
     * Constructs a new instance with automatic buffer size and no
     * associated OutputStream.
     */
    public BufferSizeCalculator()
    {
        this(-1);
    }

    /**
     * Constructs a new instance with the specified buffer size and no
     * associated OutputStream.
     *
     * @param bufferSize the initial buffer size. -1 for automatic best
     *                   fit.
     */
    public BufferSizeCalculator(int bufferSize)
    {
        this(bufferSize, null);
    }

    /**
     * Constructs a new BufferSizeCalculator with the specified initial buffer
     * size and associated OutputStream.
     *
     * @param bufferSize   the intial buffer size. -1 for automatic best
     *                     fit
     * @param outputStream The associated OutputStream
     */
    public BufferSizeCalculator(int bufferSize, DataOutputStream outputStream)
    {
        setBufferSize(bufferSize);
        this.outputStream = outputStream;
    }

    /**
     * Sets the specified buffer size. An invalid size falls back to automatic
     * best fit.
     *
     * @param bufferSize the new buffer size. -1 for automatic best fit.
     */
    public final void setBufferSize(int bufferSize)
    {
        try
        {
            // -1 skips validation, so it is accepted even when validSizes does not contain it.
            if (bufferSize == -1)
            {
                this.bufferSize = -1;
            }
            else
            {
                validateBufferSize(bufferSize);
                this.bufferSize = bufferSize;
            }
        }
        catch (InvalidBufferSizeException e)
        {
            this.bufferSize = -1;
        }
    }

    /**
     * Returns the buffer size.
     *
     * @return the buffer size
     */
    public final int getBufferSize()
    {
        if (bufferSize == -1)
        {
            return 8192;
        }
        else
        {
            return bufferSize;
        }
    }

    /**
     * Returns the recommended buffer size a File.
     *
     * @param file the File for which to calculate the buffer size
     * @return the buffer size
     */
    public final int getBufferSizeForFile(File file)
    {
        // File.length() returns 0 for a missing file, which selects the smallest automatic size,
        // 4096.
        return getBufferSizeForLength(file.length());
    }

    /**
     * Returns the associated DataOutputStream.
     *
     * @return the DataOutputStream associated with this instance, or
     *         <code>null</code> if no DataOutputStream is associated
     */
    public final DataOutputStream getOutputStream()
    {
        return outputStream;
    }

    /**
     * Returns the recommended buffer size for an item of a specified
     * <code>length</code>.
     *
     * @param length a file length in bytes
     * @return the buffer size
     */
    public final int getBufferSizeForLength(long length)
    {
        // A fixed size always takes precedence over the length-based choice.
        if (bufferSize != -1)
        {
            return bufferSize;
        }

        // Byte thresholds, largest first: over 15 GiB gives 65536, over 8 GiB 32768, over 2 GiB
        // 16384, over 500 MiB 8192, otherwise 4096. A 1073741824-byte file gets 8192; exactly
        // 524288000 bytes gets 4096.
        if (length > 16106127360L)
        {
            return 65536;
        }
        else if (length > 8589934592L)
        {
            return 32768;
        }
        else if (length > 2147483648L)
        {
            return 16384;
        }
        else if (length > 524288000L)
        {
            return 8192;
        }
        else
        {
            return 4096;
        }
    }

    /** Callers' name for getBufferSizeForLength. */
    public final int calculate(long length)
    {
        return getBufferSizeForLength(length);
    }

    /**
     * Tests whether the specified buffer size is valid.
     *
     * @param bufferSize the buffer size to check
     * @throws InvalidBufferSizeException if <code>bufferSize</code> is not one of the valid sizes
     */
    public final void validateBufferSize(int bufferSize) throws InvalidBufferSizeException
    {
        for (int i = 0; i < validSizes.length; i++)
        {
            if (validSizes[i] == bufferSize)
            {
                // Also stores the size on success, so setBufferSize then assigns the same value a
                // second time.
                this.bufferSize = bufferSize;
                return;
            }
        }
        throw new InvalidBufferSizeException(bufferSize);
    }
}
