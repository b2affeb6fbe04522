package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The index file of one column: pairs of the key's hash code (int) and the record's offset in the
 * store (long). Keys that share a hash code share their offsets, so a lookup may lead to records
 * holding another key.
 */
class TableIndex
{
    private static final int PAIR_SIZE = 12;

    private final File file;
    private final IndexField column;
    private final HashMap offsets = new HashMap();
    private RandomAccessFile raf;

    TableIndex(File file, IndexField column)
    {
        this.file = file;
        this.column = column;
    }

    final IndexField getColumn()
    {
        return column;
    }

    /**
     * Opens the file, creating it when absent, and reads its pairs. A pair cut short raises
     * EOFException.
     */
    final void load() throws EOFException
    {
        try
        {
            raf = new RandomAccessFile(file, "rw");
            offsets.clear();
            if (raf.length() % PAIR_SIZE != 0)
            {
                throw new EOFException("Index '" + file + "' ends within a pair");
            }
            while (raf.getFilePointer() < raf.length())
            {
                put(raf.readInt(), raf.readLong());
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

    final synchronized void add(String key, long offset) throws IOException
    {
        raf.seek(raf.length());
        raf.writeInt(hash(key));
        raf.writeLong(offset);
        put(hash(key), offset);
    }

    /** The offsets stored under the key's hash code, in the order they were added. */
    final synchronized List getOffsets(String key)
    {
        List list = (List) offsets.get(Integer.valueOf(hash(key)));
        return list == null ? Collections.EMPTY_LIST : new ArrayList(list);
    }

    private void put(int hash, long offset)
    {
        List list = (List) offsets.get(Integer.valueOf(hash));
        if (list == null)
        {
            list = new ArrayList();
            offsets.put(Integer.valueOf(hash), list);
        }
        list.add(Long.valueOf(offset));
    }

    private static int hash(String key)
    {
        return key == null ? 0 : key.hashCode();
    }

    final synchronized void flush()
    {
        RecordStore.force(raf);
    }

    final synchronized void close()
    {
        RecordStore.close(raf);
        raf = null;
    }

    /**
     * Drops every pair.
     */
    final synchronized void purge()
    {
        RecordStore.truncate(raf);
        offsets.clear();
    }
}
