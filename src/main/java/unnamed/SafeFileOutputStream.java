package unnamed;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A file output stream that forces its data to the disk before it closes, so a file that is
 * moved into place after close is complete on the disk.
 */
public class SafeFileOutputStream extends FileOutputStream
{
	public SafeFileOutputStream(String path) throws FileNotFoundException
	{
		super(path);
	}

	public void close() throws IOException
	{
		try
		{
			flush();
			getFD().sync();
		}
		finally
		{
			super.close();
		}
	}
}
