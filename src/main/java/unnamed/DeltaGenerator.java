package unnamed;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Makes the in-file delta of a changed file against the checksums of a version on the server
 * (ChecksumReader), and writes the checksums of the file as it is now beside it. The delta is a
 * stream of DeltaUnit: a header unit, then data units (bytes only the new file has, at most 65536
 * each) and copy units (offset and length of bytes found in the old version) in the order of the
 * new file, then an end unit.
 */
public class DeltaGenerator
{
    static final int MAX_DATA = 65536;

    private final BufferSizeCalculator checksumOut;
    private final DeltaSession session;
    private final String path;
    private final String forkPath;
    private final long length;
    private final String name;
    private final File deltaFile;
    private final InputStream serverChecksums;

    private DataOutputStream out;
    private final ByteArrayOutputStream literal = new ByteArrayOutputStream();
    private long copyOffset = -1;
    private long copyLength = 0;

    public DeltaGenerator(BufferSizeCalculator checksumOut, DeltaSession session, String path, String forkPath, long length,
            String name, File deltaFile, InputStream serverChecksums)
    {
        this.checksumOut = checksumOut;
        this.session = session;
        this.path = path;
        this.forkPath = forkPath;
        this.length = length;
        this.name = name;
        this.deltaFile = deltaFile;
        this.serverChecksums = serverChecksums;
    }

    /**
     * Unreadable checksums from the server throw DeltaCorruptException (the file is then sent
     * whole); a failure to read the file or write the delta throws DeltaStreamException.
     */
    public final void generate() throws DeltaStreamException, DeltaCorruptException
    {
        ChecksumReader old;
        try
        {
            old = ChecksumReader.read(serverChecksums);
        }
        catch (Exception e)
        {
            session.fireError("[DeltaGenerator] " + name + ": " + e.getMessage());
            throw new DeltaCorruptException("[DeltaGenerator] Checksums of '" + name + "' unreadable: " + e.getMessage());
        }
        session.fireStart(name);
        ChecksumWriter sums = null;
        InputStream data = null;
        try
        {
            sums = new ChecksumWriter(checksumOut.getOutputStream(), checksumOut.getBufferSizeForLength(length), new File(path).lastModified());
            data = new FileStream(path, forkPath);
            deltaFile.getParentFile().mkdirs();
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(deltaFile)));
            new DeltaHeaderUnit().write(out);
            scan(old, data, sums);
            flushLiteral();
            flushCopy();
            new DeltaEndUnit().write(out);
            out.close();
            sums.close();
            session.fireFinish(name);
        }
        catch (IOException e)
        {
            session.fireError("[DeltaGenerator] " + name + ": " + e.getMessage());
            throw new DeltaStreamException("[DeltaGenerator] Delta of '" + name + "' not written: " + e.getMessage());
        }
        finally
        {
            close(data);
            close(out);
            close(sums == null ? checksumOut.getOutputStream() : sums);
        }
    }

    /** Writes the checksums of the file's blocks (data, then fork) to out, and closes out. */
    public static final void writeChecksums(String path, String forkPath, DataOutputStream out, int blockSize) throws IOException
    {
        ChecksumWriter sums = new ChecksumWriter(out, blockSize, new File(path).lastModified());
        InputStream in = new FileStream(path, forkPath);
        try
        {
            byte[] buf = new byte[32768];
            for (int n = in.read(buf); n >= 0; n = in.read(buf))
            {
                sums.write(buf, 0, n);
            }
        }
        finally
        {
            in.close();
            sums.close();
        }
    }

    private static void close(Closeable s)
    {
        try
        {
            if (s != null) s.close();
        }
        catch (IOException e)
        {
        }
    }

    /**
     * Slides a window of the old block size over the new data. Where the window's rolling
     * checksum and MD5 match an old block of the same length, the block is copied and the window
     * jumps past it; else its first byte goes to the data and the window rolls on by one byte.
     */
    private void scan(ChecksumReader old, InputStream data, ChecksumWriter sums) throws IOException
    {
        int bs = old.getBlockSize();
        HashMap heads = new HashMap();
        int[] next = new int[old.getBlockCount()];
        // a quick test, by the weak checksum's 16-bit hash, before the table is asked
        boolean[] seen = new boolean[1 << 16];
        for (int i = old.getBlockCount() - 1; i >= 0; i--)
        {
            seen[hash16(old.getWeak(i))] = true;
            Integer prev = (Integer) heads.put(new Integer(old.getWeak(i)), new Integer(i));
            next[i] = prev == null ? -1 : prev.intValue();
        }
        byte[] buf = new byte[Math.max(4 * bs, 1 << 20)];
        int pos = 0;
        int end = 0;
        boolean eof = false;
        boolean fresh = true;
        int a = 0;
        int b = 0;
        int wlen = 0;
        long read = 0;
        while (true)
        {
            if (end - pos < bs && !eof)
            {
                // keep the window's bytes, read more after them
                System.arraycopy(buf, pos, buf, 0, end - pos);
                end -= pos;
                pos = 0;
                while (end < buf.length && !eof)
                {
                    int n = data.read(buf, end, buf.length - end);
                    if (n < 0)
                    {
                        eof = true;
                    }
                    else
                    {
                        sums.write(buf, end, n);
                        end += n;
                        read += n;
                    }
                }
                session.fireProgress(new Integer(length > 0 ? (int) Math.min(100, read * 100 / length) : 100));
            }
            if (fresh)
            {
                wlen = Math.min(bs, end - pos);
                a = 0;
                b = 0;
                for (int i = 0; i < wlen; i++)
                {
                    a += buf[pos + i] & 0xff;
                    b += a;
                }
                fresh = false;
            }
            else if (wlen < bs && pos + wlen < end)
            {
                a += buf[pos + wlen] & 0xff;
                b += a;
                wlen++;
            }
            if (wlen == 0)
            {
                return;
            }
            int weak = ChecksumReader.pack(a, b);
            int block = seen[hash16(weak)] ? find(old, heads, next, weak, buf, pos, wlen) : -1;
            if (block >= 0)
            {
                flushLiteral();
                long offset = (long) block * bs;
                if (copyOffset < 0 || copyOffset + copyLength != offset)
                {
                    flushCopy();
                    copyOffset = offset;
                }
                copyLength += wlen;
                pos += wlen;
                fresh = true;
            }
            else
            {
                flushCopy();
                int x = buf[pos] & 0xff;
                literal.write(x);
                if (literal.size() >= MAX_DATA)
                {
                    flushLiteral();
                }
                a -= x;
                b -= wlen * x;
                pos++;
                wlen--;
            }
        }
    }

    private static int hash16(int weak)
    {
        return (weak ^ (weak >>> 16)) & 0xffff;
    }

    /** The old block matching the window, the one that continues the current copy first; -1 for none. */
    private int find(ChecksumReader old, HashMap heads, int[] next, int weak, byte[] buf, int pos, int wlen)
    {
        Integer head = (Integer) heads.get(new Integer(weak));
        if (head == null)
        {
            return -1;
        }
        byte[] strong = null;
        int found = -1;
        for (int i = head.intValue(); i >= 0; i = next[i])
        {
            if (old.getLength(i) != wlen)
            {
                continue;
            }
            if (strong == null)
            {
                strong = ChecksumReader.strong(buf, pos, wlen);
            }
            if (Arrays.equals(strong, old.getStrong(i)))
            {
                if ((long) i * old.getBlockSize() == copyOffset + copyLength)
                {
                    return i;
                }
                if (found < 0)
                {
                    found = i;
                }
            }
        }
        return found;
    }

    private void flushLiteral() throws IOException
    {
        if (literal.size() > 0)
        {
            new DeltaDataUnit(literal.toByteArray(), 0, literal.size()).write(out);
            literal.reset();
        }
    }

    private void flushCopy() throws IOException
    {
        if (copyLength > 0)
        {
            new DeltaCopyUnit(copyOffset, copyLength).write(out);
        }
        copyOffset = -1;
        copyLength = 0;
    }

    /**
     * Writes the checksums of the bytes written to it, in the form ChecksumReader reads: the entry
     * "F" first, then a record for each block of blockSize bytes, the last on close.
     */
    static final class ChecksumWriter extends OutputStream
    {
        private final DataOutputStream out;
        private final byte[] block;
        private int filled = 0;

        ChecksumWriter(DataOutputStream out, int blockSize, long version) throws IOException
        {
            this.out = out;
            this.block = new byte[blockSize];
            out.writeUTF("F");
            out.writeInt(2);
            out.writeUTF("J");
            out.writeUTF(Long.toString(version));
            out.writeUTF("B");
            out.writeUTF(Integer.toString(blockSize));
        }

        public void write(int x) throws IOException
        {
            write(new byte[] { (byte) x }, 0, 1);
        }

        public void write(byte[] buffer, int offset, int len) throws IOException
        {
            while (len > 0)
            {
                int n = Math.min(len, block.length - filled);
                System.arraycopy(buffer, offset, block, filled, n);
                filled += n;
                offset += n;
                len -= n;
                if (filled == block.length)
                {
                    writeBlock();
                }
            }
        }

        private void writeBlock() throws IOException
        {
            out.writeInt(filled);
            out.writeInt(ChecksumReader.weak(block, 0, filled));
            out.write(ChecksumReader.strong(block, 0, filled));
            filled = 0;
        }

        /** Writes the last, short block and closes the output. */
        public void close() throws IOException
        {
            if (filled > 0)
            {
                writeBlock();
            }
            out.close();
        }
    }
}
