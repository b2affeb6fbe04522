/*
 * Turns a file into an upload stream pulled through readBytes. Compressor reads the file in
 * 8192-byte blocks through a CRC32-checking stream, gzips each block into memory, and hands out
 * the compressed bytes. When a cipher is given, a CipherInputStream encrypts them on the way out.
 * Compressor adds the raw bytes it consumes to bytesRead, which is shared with the outer class, so
 * ratio, position and offset track progress through the uncompressed file.
 */
package unnamed;

import com.ixdaria.afc.crypto.lite.javax.crypto.Cipher;
import com.ixdaria.afc.crypto.lite.javax.crypto.CipherInputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The data of a file as a backup uploads it: compressed (gzip), then encrypted with the set's
 * cipher when it has one. Ratio, position and offset count the file's bytes read; the length is
 * the CRC32 of those bytes, as CrcFileReader gives it.
 */
public class CompressedFileSource implements ByteSource
{
    /**
     * The CRC32 grows as Compressor reads, so getCrc covers the whole file only once the stream
     * has reached its end.
     */
    private final CheckedInputStream file;
    private final InputStream data;
    /**
     * Used only as the ratio's denominator.
     */
    private final long expectedLength;
    private long bytesRead = 0;

    public CompressedFileSource(String name, long length, String forkPath, Cipher cipher) throws FileNotFoundException
    {
        file = new CheckedInputStream(new BufferedInputStream(new FileStream(name, forkPath), 32768), new CRC32());
        expectedLength = length;
        InputStream compressed = new Compressor();
        // With a null cipher the compressed bytes are read directly.
        data = cipher == null ? compressed : new CipherInputStream(compressed, cipher);
    }

    public final int readBytes(byte[] buffer, int offset, int length) throws IOException
    {
        return data.read(buffer, offset, length);
    }

    public final int readFully(byte[] buffer) throws IOException
    {
        // Makes one readBytes call over the whole buffer; the count it returns may be smaller than
        // the buffer, or -1 at the end.
        return readBytes(buffer, 0, buffer.length);
    }

    public final float getRatio()
    {
        // A zero expected length counts as done. For example, 16384 bytes read of 65536 gives
        // 0.25.
        return expectedLength == 0 ? 1.0f : (float) bytesRead / expectedLength;
    }

    public final long getPosition()
    {
        return bytesRead;
    }

    public final long getCrc()
    {
        return file.getChecksum().getValue();
    }

    public final void close() throws IOException
    {
        data.close();
    }

    public final long getOffset()
    {
        return bytesRead;
    }

    /** Reads the file through a GZIPOutputStream, one block at a time. */
    private final class Compressor extends InputStream
    {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private final GZIPOutputStream gzip;
        /**
         * pending holds compressed output not yet handed out, and pos is the next index in it;
         * both start empty so the first read pulls a block.
         */
        private byte[] pending = new byte[0];
        private int pos = 0;
        private boolean finished = false;

        Compressor()
        {
            try
            {
                // The constructor writes the gzip header into out, so the first pending buffer
                // starts with it.
                gzip = new GZIPOutputStream(out, 8192);
            }
            catch (IOException e)
            {
                throw new IllegalStateException(e.getMessage());
            }
        }

        public int read() throws IOException
        {
            byte[] b = new byte[1];
            // Masks to 0..255 so that a 0xFF byte is not mistaken for the -1 end marker.
            return read(b, 0, 1) == -1 ? -1 : b[0] & 0xff;
        }

        public int read(byte[] b, int off, int len) throws IOException
        {
            byte[] block = new byte[8192];
            // This loops because deflate may buffer a whole block and emit nothing, so blocks are
            // read until some output appears or the end is reached.
            while (pos == pending.length)
            {
                if (finished)
                {
                    return -1;
                }
                int n = file.read(block);
                if (n == -1)
                {
                    // finish flushes the remaining deflate data and the gzip trailer into out. The
                    // finished flag then ends the stream once that last output has been handed
                    // out.
                    gzip.finish();
                    finished = true;
                }
                else
                {
                    bytesRead += n;
                    gzip.write(block, 0, n);
                }
                // Resetting out makes each pending buffer hold only the output of the latest step.
                pending = out.toByteArray();
                out.reset();
                pos = 0;
            }
            // At most len bytes are returned, and the rest wait for the next call. For example,
            // 300 pending bytes read with len 100 take three calls.
            int n = Math.min(len, pending.length - pos);
            System.arraycopy(pending, pos, b, off, n);
            pos += n;
            return n;
        }

        public void close() throws IOException
        {
            file.close();
        }
    }
}
