/*
 * Reads and writes a block of header entries at the start of a main file, and moves them to a
 * separate extension file when they are too large for one block. A write serializes the inherited
 * entries and picks the inline or the extension layout by size. It then puts the marker held in
 * the mutable header field in front of the data. A read checks the main file's leading marker and
 * loads entries from the rest of the block or from the extension file. File access goes through
 * FileStore2 when one is given, and through java.io directly otherwise.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class FileHeader extends HeaderBase
{
    /**
     * Marker for a main-file block that holds its entries inline; read requires all six bytes to
     * match.
     */
    public static final byte[] HEADER_ID = new byte[] {1, 2, 3, 4, 5, 6};
    /**
     * Marker written at the start of the main file when the entries live in the extension file;
     * read compares only its first two bytes.
     */
    public static final byte[] HEADER_ID_5A = new byte[] {5, 10, 0, 0, 0, 0};
    /**
     * Marker written at the start of the extension file; finding it in the main file makes read
     * throw Header5BException.
     */
    public static final byte[] HEADER_ID_5B = new byte[] {5, 11, 0, 0, 0, 0};
    
    private static final int HEADER_ID_LENGTH = HEADER_ID.length;
    
    private File mainFile = null;
    private File extFile = null;
    /**
     * Length in bytes of a full main-file block, marker included.
     */
    private int blockSize = 0;
    private FileStore2 fileStore = null;
    
    /**
     * Marker for the next block written and the last marker read: the write paths swap it before
     * each block, and read overwrites it in place. Every marker is six bytes, so header.length is
     * 6 in all the size arithmetic.
     */
    private byte[] header = new byte[] {1, 2, 3, 4, 5, 6};

    public FileHeader(File mainFile, File extFile, int blockSize, FileStore2 fileStore)
    {
        this.mainFile = mainFile;
        this.extFile = extFile;
        this.blockSize = blockSize;
        this.fileStore = fileStore;
    }

    /**
     * Builds an empty block of HEADER_ID followed by 0xff fill, which loadEntriesFrom reads as no
     * entries; blockSize must be at least HEADER_ID.length.
     */
    public static final byte[] createHeader(int blockSize)
    {
        byte[] fileHeader = new byte[blockSize];
        System.arraycopy(HEADER_ID, 0, fileHeader, 0, HEADER_ID.length);

        for (int i = HEADER_ID.length; i < fileHeader.length; i++)
        {
            fileHeader[i] = (byte)0xff;
        }

        return fileHeader;
    }

    /**
     * Fill for a main-file block that holds only a marker: blockSize - 6 bytes of 0xff, e.g. 506
     * for a 512-byte block.
     */
    private final byte[] createPadding()
    {
        byte[] padding = new byte[blockSize - header.length];
        for(int i = 0; i < padding.length; i++)
        {
            padding[i] = (byte)0xff;
        }
        return padding;
    }

    public final void load(byte[] data) throws CorruptBlockException {
      loadEntriesFrom(data, 0);
    }

    /**
     * Replaces the entries with those parsed from data starting at pos, and each entry's getSize
     * moves pos to the next one. Empty data, or a 0xff byte where an entry would start, leaves no
     * entries.
     */
    public final void loadEntriesFrom(byte[] data, int pos)
      throws CorruptBlockException
    {
        // Clear all the existing entries
        clearEntries();

        HeaderEntry he = null;

        // Entries run until the end of the data or the first 0xff padding byte
        while ((data.length > pos) && (data[pos] != (byte)0xff))
        {
            he = HeaderEntryReader.readEntry(data, pos);

            addEntry(he);
            pos += he.getSize();
        }
    }

    public final void save() throws IOException
    {
        saveHeader(true);
    }

    public final void saveHeader(boolean isNew) throws IOException
    {
        writeHeader(isNew, null);
    }

    public final void writeHeader(boolean isNew, OutputStream out) throws IOException
    {
        byte[] headerData = super.getBytes();
        // With blockSize 512 there is room for 506 bytes after the marker: 400 bytes of entries go
        // inline, while 520 go to the extension file.
        if (headerData.length > blockSize - header.length)
        {
            // The header does not fit in the block, so it goes to the extension file
            addValue("TYPE", "ATT");
            // Serializes again so that the bytes include the TYPE entry just added.
            writeHeaderWithExt(super.getBytes(), isNew, out);
        }
        else
        {
            writeInline(headerData, isNew, out);
        }
    }

    private final void writeHeaderWithExt(byte[] headerData, boolean isNew, OutputStream out) throws IOException
    {
        // writeBlock copies the header field to the start of the block, so the field must hold the
        // 5A marker before that call and the 5B marker before writeExtFile writes it; the field
        // keeps the 5B marker afterwards.
        header = HEADER_ID_5A.clone();
        // The main block carries only the marker and 0xff fill, and read recognizes this case by
        // the marker's first two bytes.
        writeBlock(createPadding(), mainFile, isNew, out);
        header = HEADER_ID_5B.clone();
        writeExtFile(headerData, extFile, isNew);
    }

    private final void writeInline(byte[] headerData, boolean isNew, OutputStream out) throws IOException
    {
        header = HEADER_ID.clone();
        writeBlock(headerData, mainFile, isNew, out);
    }

    /**
     * Writes one blockSize block of marker, headerData and 0xff fill, so headerData must fit in
     * blockSize - 6 bytes. Missing parent directories are created and a directory at the target
     * path is removed first.
     */
    private final void writeBlock(byte[] headerData, File file, boolean isNew, OutputStream out) throws IOException
    {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists())
        {
            parent.mkdirs();
        }

        if (file.exists() && file.isDirectory())
        {
            file.delete();
        }

        // The given stream is used only when the file is missing or empty. Otherwise out is
        // ignored and the existing file's first block is overwritten in place.
        if (out != null && (!file.exists() || file.length() == 0))
        {
            byte[] block = new byte[blockSize];
            System.arraycopy(header, 0, block, 0, header.length);
            System.arraycopy(headerData, 0, block, header.length, headerData.length);
            for (int i = headerData.length + header.length; i < block.length; i++)
            {
                block[i] = (byte)0xff;
            }
            out.write(block);
            return;
        }

        RandomAccessFile raf = null;
        if (fileStore == null)
        {
            raf = new RandomAccessFile(file, "rw");
        }
        else
        {
            raf = fileStore.openRandomAccessFile(file.getPath(), "rw", isNew);
        }

        try
        {
            // Writing from offset 0 replaces only the first blockSize bytes and leaves any later
            // bytes as they were.
            raf.seek(0);

            byte[] block = new byte[blockSize];
            System.arraycopy(header, 0, block, 0, header.length);
            System.arraycopy(headerData, 0, block, header.length, headerData.length);
            for (int i = headerData.length + header.length; i < block.length; i++)
            {
                block[i] = (byte)0xff;
            }
            raf.write(block);
       }
        finally
        {
            raf.close();
        }
    }

    /**
     * Writes the marker and the complete entry data to the extension file, replacing its contents.
     * Fill is added only while the total is under blockSize, so the file is at least one block
     * long. The local branch and the FileStore2 branch do the same steps through different APIs.
     */
    private final void writeExtFile(byte[] data, File file, boolean isNew) throws IOException
    {
        if (fileStore == null)
        {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists())
            {
                parent.mkdirs();
            }

            if (file.exists() && file.isDirectory())
            {
                file.delete();
            }

            OutputStream os = new BufferedOutputStream(new FileOutputStream(file), 2048);
            try
            {
                os.write(header);
                os.write(data);

                // For blockSize 512 and 300 data bytes, 206 fill bytes follow; for 600 data bytes,
                // none do.
                if (data.length + header.length < blockSize)
                {
                    byte[] padding = new byte[blockSize - header.length - data.length];
                    for (int i = 0; i < padding.length; i++)
                    {
                        padding[i] = (byte)0xff;
                    }
                    os.write(padding);
                }
            }
            finally
            {
                os.close();
            }
        }
        else
        {
            String path = file.getPath();

            File parent = file.getParentFile();
            if (parent != null && !fileStore.exists(parent.getPath()))
            {
                fileStore.mkdirs(parent.getPath());
            }

            if (fileStore.isDirectory(path))
            {
                fileStore.delete(path);
            }

            OutputStream fos = fileStore.getOutputStream(path, false, isNew,"FileHeader.writeExt");
            try
            {
                fos.write(header);
                fos.write(data);

                if (data.length + header.length < blockSize)
                {
                    byte[] padding = new byte[blockSize - header.length - data.length];
                    for (int i = 0; i < padding.length; i++)
                    {
                        padding[i] = (byte)0xff;
                    }
                    fos.write(padding);
                }
            }
            finally
            {
                fos.close();
            }
        }
    }

    /**
     * Reads the first six bytes into the header field and branches on them; the stream is closed
     * on every path, including the throws.
     */
    public final void read() throws IOException
    {
        InputStream is = null;

        if (fileStore != null)
        {
            is = fileStore.getInputStream(mainFile.getPath());
        }
        else
        {
            is = new BufferedInputStream(new FileInputStream(mainFile), 2048);
        }

        try
        {
            readFully(is, header);
            // Inline layout: the remaining blockSize - 6 bytes hold the entries, up to the first
            // 0xff.
            if (Arrays.equals(HEADER_ID, header))
            {
                byte[] item = new byte[blockSize - header.length];
                readFully(is, item);
                load(item);
            }
            else if (HEADER_ID_5A[0] == header[0] && HEADER_ID_5A[1] == header[1])
            {
                // For the extension layouts only the first two marker bytes are compared.
                readExt();
            }
            else if (HEADER_ID_5B[0] == header[0] && HEADER_ID_5B[1] == header[1])
            {
                // The extension-file marker found in the main file is reported with its own
                // exception, separate from an unknown marker.
                throw new Header5BException("Found HEADER_ID_5B for file '" + mainFile.toString() + "'");
            }
            else
            {
                throw new HeaderFormatException("Incorrect file header '" + mainFile.toString() + "'");
            }
        }
        finally
        {
            is.close();
        }
    }

    /**
     * Checks the extension file's marker by its first two bytes, then reads the entries from the
     * rest of the stream through the inherited readEntries.
     */
    private final void readExt() throws IOException
    {
        byte[] buf = new byte[HEADER_ID_LENGTH];

        InputStream is = null;

        if (fileStore != null)
        {
            is = fileStore.getInputStream(extFile.getPath());
        }
        else
        {
            is = new BufferedInputStream(new FileInputStream(extFile), 2048);
        }

        try
        {
            readFully(is, buf);
            if (HEADER_ID_5B[0] != buf[0] || HEADER_ID_5B[1] != buf[1])
            {
                throw new HeaderFormatException("[FileHander.readHeaderExt] Cannot find HEADER_ID_5B for '" + extFile.toString() + "'");
            }
            readEntries(is);
        }
        finally
        {
            is.close();
        }
    }

    /**
     * Overrides the inherited serialization so that callers get a full block rather than the bare
     * entries.
     */
    public final byte[] getBytes()
    {
        return buildBytes();    
    }

    /**
     * Uses HEADER_ID whatever the header field holds; the entries must fit in blockSize - 6 bytes
     * for the copy to succeed.
     */
    public final byte[] buildBytes()
    {
        byte[] data = super.getBytes();

        byte[] res = new byte[blockSize];
        System.arraycopy(HEADER_ID, 0, res, 0, HEADER_ID.length);
        System.arraycopy(data, 0, res, HEADER_ID.length, data.length);
        for (int i = HEADER_ID.length + data.length; i < res.length; i++)
        {
            res[i] = (byte)0xff;
        }
        return res;
    }

    /**
     * Loops because a single read may return fewer bytes than asked for; reaching end of stream
     * before the array is full throws CorruptBlockException.
     */
    private static final void readFully(InputStream is, byte[] item) throws IOException
    {
        int off = 0;
        int count = 0;
        do
        {
            count = is.read(item, off, item.length - off);
            if (count == -1)
            {
                throw new CorruptBlockException("Block Corruption");
            }
            off += count;
        }
        while (off != item.length);
    }
}
