package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * <p>
 * Title: AbstractFileTable.java
 * </p>
 * <p>
 * Description: File backed table made of a record store and one index file per indexed column
 * </p>
 */
abstract class AbstractFileTable
  implements Table
{
  private File file;

  private String baseName;

  private int blockSize;

  private DataRecord header;

  private RecordStore store;

  private TableIndex[] indexes;

  /**
   * Does no file access; load() opens the files. The name must have an extension. Index files live
   * in the same folder, named base name plus column suffix.
   */
  public AbstractFileTable(File file, DataRecord header, int blockSize)
    throws TableException
  {
    this.file = file;
    this.header = header;
    this.blockSize = blockSize;

    String filename = file.getName();

    // Uses the last dot, so "a.b.dat" gives the base name "a.b".
    int pos = filename.lastIndexOf(".");

    if( pos == -1 )
    {
      String msg = "No file extension for filename '"
        + filename + "'";

      throw new TableException(msg);
    }

    /*
     * Make baseName from supplied filename
     */
    this.baseName = filename.substring(0, pos);
  }

  /*
   * Open the record store and the index files
   */
  private void openIndexes()
  {
    // Creates a fresh store and index objects on every call. reload() closes the old ones first.
    this.store = new RecordStore(this.file, this.blockSize,
      this.header);

    /*
     * Now process indexes
     */
    IndexField[] cols = getColumns();

    /*
     * If no columns field create an empty indexes array
     */
    if( cols == null )
    {
      // With no indexed columns the array is empty, so every index loop does nothing.
      this.indexes = new TableIndex[0];
      return;
    }

    this.indexes = new TableIndex[cols.length];

    for (int i = 0; (cols != null) && (i < cols.length); i++)
    {
      File parent = this.file.getParentFile();

      // For example "files.dat" with suffix ".idx" gives "files.idx" next to the table file.
      File file = new File(parent,
        (this.baseName + (cols[i].getFileSuffix())));

      this.indexes[i] = new TableIndex(file, cols[i]);
    }
  }

  /**
   * The store must be loaded before the indexes, since their offsets point into it.
   */
  public final synchronized void load()
    throws EOFException
  {
    /*
     * Load the index file and store file
     */
    openIndexes();
    this.store.load();

    for (int i = 0; (this.indexes != null) && (i < this.indexes.length); i++)
    {
      this.indexes[i].load();
    }
  }

  public final synchronized void reload()
    throws EOFException
  {
    /*
     * Close all file streams
     */
    close();
    /*
     * Now reload
     */
    load();
  }

  /*
   * Flush the store and all index files to disk
   */
  public final synchronized void flush()
  {
    if( this.store != null )
      this.store.flush();

    for (int i = 0; (this.indexes != null) && (i < this.indexes.length); i++)
    {
      if( this.indexes[i] != null )
        this.indexes[i].flush();
    }
  }

  public final synchronized void close()
  {
    // Flushes before closing so buffered store and index data reach disk.
    flush(); // ensure all files have been updated.

    if( this.store != null )
    {
      this.store.close();
    }

    for (int i = 0; (this.indexes != null) && (i < this.indexes.length); i++)
    {
      if( this.indexes[i] != null )
      {
        this.indexes[i].close();
      }
    }
  }

  /*
   * Looks the key up in the index of the given column; returns an empty collection if the column has no index.
   */
  public final synchronized Collection find(IndexField column, String keyWanted)
    throws IOException
  {
    if( Table.DEBUG )
    {
      System.out.println(DateUtil.getTimestamp() + "[AbstractFileTable.get] " + keyWanted);
    }

    final int INITIAL_BUFFER_SIZE = 1024;
    Collection records = new ArrayList(INITIAL_BUFFER_SIZE);
    String keyFound = null;

    int i = 0;
    // Only the first index whose column equals the requested one is searched. An unindexed column
    // gives an empty collection.
    while (this.indexes != null && i < this.indexes.length)
    {
      if( this.indexes[i].getColumn().equals(column) )
      {
        TableIndex index = this.indexes[i];

        int columnIndex = column.getColumnIndex();

        IndexIterator offsets = new IndexIterator(index, keyWanted);

        while (offsets.hasNext())
        {
          // Index entries are store offsets, and they may lead to records holding a different key.
          long fileOffset = ((Long) offsets.next()).longValue();

          DataRecord record = (DataRecord) this.store.read(fileOffset); // read record data from store

          keyFound = (String) record.getValue(columnIndex);

          // Keeps only records whose value really equals keyWanted and that are not marked
          // deleted.
          if( (keyFound != null) && keyFound.equals(keyWanted) )
          {
            if( !record.isDeleted() ) // skip records marked as removed
            {
              records.add(record);
            }
          }
        }

        /*
         * Return here as soon as we find the index we are looking for to avoid having to iterate through them all
         */
        return records;
      }

      i++;
    }

    return records;
  }

  public abstract IndexField[] getColumns();

  /**
   * Appends to the store first, then adds the key and offset to every index.
   */
  public final synchronized void insert(Record record)
    throws IOException
  {
    if( Table.DEBUG )
    {
      System.out.println(DateUtil.getTimestamp() + "[AbstractFileTable.insert] " + record.toString());
    }

    DataRecord rec = (DataRecord) record;
    long offset = this.store.append(rec);

    IndexField[] cols = getColumns();

    for (int i = 0; (this.indexes != null) && (i < this.indexes.length); i++)
    {
      // cols[i] pairs with indexes[i] only while getColumns() returns the columns in the order
      // openIndexes used.
      int idx = cols[i].getColumnIndex();
      String key = (String) rec.getValue(idx);
      this.indexes[i].add(key, offset);
    }
  }

  /**
   * Only marks the record in the store. find skips it through isDeleted().
   */
  public final synchronized void remove(Record record)
    throws IOException
  {
    DataRecord rec = (DataRecord) record;
    this.store.remove(rec);
  }

  public final synchronized Collection getAll()
    throws IOException
  {
    return this.store.getAll();
  }

  public final synchronized long update(long offset, DataRecord record)
    throws IOException
  {
    return this.store.update(offset, record);
  }

  public final synchronized void purge()
  {
    if( this.store != null )
      this.store.purge();

    for (int i = 0; (this.indexes != null) && (i < this.indexes.length); i++)
    {
      if( this.indexes[i] != null )
        this.indexes[i].purge();
    }
  }

  /**
   * Needs load() to have run, since the store is created there.
   */
  protected final synchronized long getSize()
  {
    return this.store.getSize();
  }

  /**
   * Drops references to the store and indexes without closing them.
   */
  public final void finalize()
    throws Throwable
  {
    for (int i = 0; (this.indexes != null) && (i < this.indexes.length); i++)
    {
      if( this.indexes[i] != null )
        this.indexes[i] = null;
    }

    this.store = null;

    super.finalize();
  }

  /*
   * Access methods
   */

  static final DataRecord getHeader(AbstractFileTable table)
  {
    // These static accessors give package classes the table's header, store and indexes. Store and
    // indexes stay null until load().
    return table.header;
  }

  static final RecordStore getStore(AbstractFileTable table)
  {
    return table.store;
  }

  static final TableIndex[] getIndexes(AbstractFileTable table)
  {
    return table.indexes;
  }
}
