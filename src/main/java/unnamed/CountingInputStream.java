/*
 * Wraps a stream and adds every byte the read methods return to a running total that getByteCount
 * reports; an end-of-stream -1 or a zero-length read leaves the total unchanged.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read through it.
 */
public class CountingInputStream extends FilterInputStream
{
	private long count = 0;

	public CountingInputStream(InputStream in)
	{
		super(in);
	}

	public int read() throws IOException
	{
		int b = in.read();
		if (b != -1) count++;
		return b;
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		int n = in.read(b, off, len);
		if (n > 0) count += n;
		return n;
	}

	public final long getByteCount()
	{
		return count;
	}
}
