package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Reads what the server or a backup holds compressed (gzip): file lists, checksums, file data.
 */
public class InputStreamWrapper extends GZIPInputStream
{
	public InputStreamWrapper(InputStream in) throws IOException
	{
		super(in, 8192);
	}
}
