package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Bytes that only the new file holds: after its type tag (1), their number (an int) and the
 * bytes.
 */
public class DeltaDataUnit extends DeltaUnit
{
	private int size;
	private byte[] data;

	public DeltaDataUnit()
	{
	}

	public DeltaDataUnit(byte[] buffer, int offset, int length)
	{
		data = new byte[length];
		System.arraycopy(buffer, offset, data, 0, length);
		size = length;
	}

	public final int getUnitType()
	{
		return 1;
	}

	/** The number of bytes the unit holds, whether read whole or by range. */
	public final long getDataSize()
	{
		return size;
	}

	/** The bytes read: all of them, or those of the range given to readRange. */
	public final byte[] getData()
	{
		return data;
	}

	public final void write(DataOutput out) throws IOException
	{
		out.writeByte(1);
		out.writeInt(size);
		out.write(data, 0, size);
	}

	protected final void readBody(DataInput in) throws IOException
	{
		size = readSize(in);
		data = new byte[size];
		in.readFully(data);
	}

	/**
	 * Reads at most maxbytes of the unit's bytes from startingByte on, and leaves the input after
	 * the unit. The unit is flagged when the range reaches its last byte.
	 */
	final void readDataRange(FileKey in, long startingByte, long maxbytes) throws IOException
	{
		size = readSize(in);
		long body = in.getFilePointer();
		long start = Math.min(Math.max(startingByte, 0), size);
		data = new byte[(int) Math.min(Math.max(maxbytes, 0), size - start)];
		in.seek(body + start);
		in.readFully(data);
		flagged = start + data.length == size;
		in.seek(body + size);
	}

	private static int readSize(DataInput in) throws IOException
	{
		int n = in.readInt();
		// A damaged size must not claim more bytes than the file has left.
		if (n < 0 || in instanceof FileKey && n > ((FileKey) in).length() - ((FileKey) in).getFilePointer())
		{
			throw new IOException("Invalid data size " + n);
		}
		return n;
	}
}
