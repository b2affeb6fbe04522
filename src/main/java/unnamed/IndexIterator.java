package unnamed;

import java.util.Iterator;

/**
 * Walks the store offsets (Long) that an index holds for a key.
 */
class IndexIterator implements Iterator
{
    private final Iterator offsets;

    IndexIterator(TableIndex index, String key)
    {
        this.offsets = index.getOffsets(key).iterator();
    }

    public final boolean hasNext()
    {
        return offsets.hasNext();
    }

    public final Object next()
    {
        return offsets.next();
    }
}
