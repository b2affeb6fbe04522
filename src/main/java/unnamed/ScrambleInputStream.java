package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Scrambles each byte read by XOR with a fixed byte, so scrambling twice gives the input back.
 */
public class ScrambleInputStream extends FilterInputStream {
	private static final int KEY = 0x5A;

	public ScrambleInputStream(InputStream in) {
		super(in);
	}

	public int read() throws IOException {
		int b = in.read();
		return b == -1 ? -1 : (b ^ KEY);
	}

	public int read(byte[] buf, int off, int len) throws IOException {
		int n = in.read(buf, off, len);
		for (int i = 0; i < n; i++)
			buf[off + i] ^= KEY;
		return n;
	}
}
