package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The records of a table in one file. Each record sits in a slot at its offset: a deleted flag
 * byte, the slot's capacity and the record's length (ints), then the record bytes. A slot is
 * rounded up to a multiple of blockSize bytes, so an update that still fits stays in place.
 */
class RecordStore
{
    private static final int SLOT_HEADER = 9;

    private final File file;
    private final int blockSize;
    private final DataRecord header;
    private RandomAccessFile raf;
    private long count;

    RecordStore(File file, int blockSize, DataRecord header)
    {
        this.file = file;
        this.blockSize = blockSize;
        this.header = header;
    }

    /**
     * Opens the file, creating it when absent, and counts its live records. A slot cut short
     * raises EOFException.
     */
    final void load() throws EOFException
    {
        try
        {
            raf = new RandomAccessFile(file, "rw");
            count = 0;
            for (long pos = 0; pos < raf.length();)
            {
                raf.seek(pos);
                boolean deleted = raf.readByte() != 0;
                int capacity = raf.readInt();
                pos += SLOT_HEADER + capacity;
                if (pos > raf.length())
                {
                    throw new EOFException("Record at " + (pos - SLOT_HEADER - capacity) + " is cut short in '" + file + "'");
                }
                if (!deleted)
                {
                    count++;
                }
            }
        }
        catch (EOFException e)
        {
            throw e;
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    final synchronized long append(DataRecord record) throws IOException
    {
        long offset = raf.length();
        byte[] data = record.toBytes();
        int slot = ((SLOT_HEADER + data.length + blockSize - 1) / blockSize) * blockSize;
        writeSlot(offset, slot - SLOT_HEADER, data);
        record.offset = offset;
        record.deleted = false;
        count++;
        return offset;
    }

    final synchronized DataRecord read(long offset) throws IOException
    {
        raf.seek(offset);
        boolean deleted = raf.readByte() != 0;
        raf.readInt();
        byte[] data = new byte[raf.readInt()];
        raf.readFully(data);
        DataRecord record = header.createEmpty();
        record.fromBytes(data);
        record.offset = offset;
        record.deleted = deleted;
        return record;
    }

    /**
     * Marks the record's slot deleted; the record must have been stored or read before.
     */
    final synchronized void remove(DataRecord record) throws IOException
    {
        raf.seek(record.offset);
        if (raf.readByte() == 0)
        {
            raf.seek(record.offset);
            raf.writeByte(1);
            count--;
        }
        record.deleted = true;
    }

    /**
     * Rewrites the record in its slot when it fits; else the slot is deleted and the record
     * appended. Returns the record's offset.
     */
    final synchronized long update(long offset, DataRecord record) throws IOException
    {
        byte[] data = record.toBytes();
        raf.seek(offset + 1);
        int capacity = raf.readInt();
        if (data.length <= capacity)
        {
            writeSlot(offset, capacity, data);
            record.offset = offset;
            return offset;
        }
        raf.seek(offset);
        raf.writeByte(1);
        count--;
        return append(record);
    }

    final synchronized Collection getAll() throws IOException
    {
        ArrayList all = new ArrayList();
        for (long pos = 0; pos < raf.length();)
        {
            raf.seek(pos);
            boolean deleted = raf.readByte() != 0;
            int capacity = raf.readInt();
            if (!deleted)
            {
                all.add(read(pos));
            }
            pos += SLOT_HEADER + capacity;
        }
        return all;
    }

    private void writeSlot(long offset, int capacity, byte[] data) throws IOException
    {
        raf.seek(offset);
        raf.writeByte(0);
        raf.writeInt(capacity);
        raf.writeInt(data.length);
        raf.write(data);
        raf.write(new byte[capacity - data.length]);
    }

    final synchronized void flush()
    {
        force(raf);
    }

    final synchronized void close()
    {
        close(raf);
        raf = null;
    }

    /**
     * Drops every record.
     */
    final synchronized void purge()
    {
        truncate(raf);
        count = 0;
    }

    /** Forces the writes of a store or index file to disk; one not open (null) is passed over. */
    static void force(RandomAccessFile raf)
    {
        try
        {
            if (raf != null)
            {
                raf.getChannel().force(false);
            }
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    static void close(RandomAccessFile raf)
    {
        try
        {
            if (raf != null)
            {
                raf.close();
            }
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    static void truncate(RandomAccessFile raf)
    {
        try
        {
            raf.setLength(0);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    /** The number of live records. */
    final synchronized long getSize()
    {
        return count;
    }
}
