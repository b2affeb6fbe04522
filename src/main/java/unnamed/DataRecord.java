package unnamed;

import java.io.IOException;

/**
 * A record that a RecordStore keeps: its bytes, its column values and whether it was removed.
 */
public abstract class DataRecord implements Record
{
    /** Offset of the record in its store, -1 until it is stored or read. */
    long offset = -1;

    boolean deleted = false;

    /** A new record of the same kind, to read stored bytes into. */
    public abstract DataRecord createEmpty();

    public abstract byte[] toBytes() throws IOException;

    public abstract void fromBytes(byte[] data) throws IOException;

    /**
     * The value of a column that an IndexField names. A record kind without indexed columns has
     * none.
     */
    public Object getValue(int column)
    {
        return null;
    }

    public final boolean isDeleted()
    {
        return deleted;
    }
}
