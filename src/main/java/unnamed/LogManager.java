package unnamed;

import java.io.IOException;

/**
 * Keeps the log of the seeks, writes and closes of LoggedRandomAccessFile instances.
 */
public interface LogManager
{
    public boolean isLogging();

    public void logSeek(String path, long position) throws IOException;

    public void logWrite(FileKey key, String path, byte[] data, int offset, int length) throws IOException;

    public void logClose(String path, long lastModified, int state, long dataSetEndOffset, FileKey key, boolean logEnabled);
}
