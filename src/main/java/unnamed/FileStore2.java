package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * File access through which a FileHeader or a file task reaches its files instead of java.io.
 */
public interface FileStore2
{
    public RandomAccessFile openRandomAccessFile(String path, String mode, boolean isNew) throws IOException;

    public InputStream getInputStream(String path) throws IOException;

    public OutputStream getOutputStream(String path, boolean append, boolean isNew, String caller) throws IOException;

    public boolean exists(String path);

    public boolean isDirectory(String path);

    public boolean mkdirs(String path);

    public boolean delete(String path);
}
