package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A file that tasks and delta units read from at a position of their own.
 */
public class FileKey extends RandomAccessFile
{
    public FileKey(File file, String mode) throws FileNotFoundException
    {
        super(file, mode);
    }

    /** The position, or -1 once the file is closed (the next read then fails). */
    public long getFilePointer()
    {
        try
        {
            return super.getFilePointer();
        }
        catch (IOException e)
        {
            return -1;
        }
    }
}
