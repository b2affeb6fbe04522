package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a file's data followed, when a second path is given (the Mac OS resource fork written to a
 * temporary file), by that file's bytes.
 */
public class FileStream extends InputStream
{
    private InputStream in;
    private final String forkPath;
    private boolean inFork = false;

    public FileStream(String name, String forkPath) throws FileNotFoundException
    {
        this.in = new FileInputStream(name);
        this.forkPath = forkPath == null ? "" : forkPath;
    }

    public final int read() throws IOException
    {
        byte[] b = new byte[1];
        return read(b, 0, 1) == -1 ? -1 : b[0] & 0xff;
    }

    public final int read(byte[] b, int off, int len) throws IOException
    {
        int n = in.read(b, off, len);
        if (n == -1 && !inFork && !"".equals(forkPath))
        {
            in.close();
            in = new FileInputStream(forkPath);
            inFork = true;
            n = in.read(b, off, len);
        }
        return n;
    }

    public final void close() throws IOException
    {
        in.close();
    }
}
