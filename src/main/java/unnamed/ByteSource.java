/*
 * Declares a byte input that reads into arrays and can be closed, and that reports its position,
 * offset, CRC and a ratio as numbers.
 */
package unnamed;

import java.io.IOException;

public abstract interface ByteSource
{

    public abstract int readBytes(byte buffer[], int offset, int length)
        throws IOException;

    public abstract int readFully(byte buffer[])
        throws IOException;

    public abstract float getRatio();

    public abstract long getPosition();

    public abstract long getCrc();

    public abstract void close()
        throws IOException;

    public abstract long getOffset();
}
