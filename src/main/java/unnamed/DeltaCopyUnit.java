package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Bytes the new file shares with the old one: after its type tag (2), the offset of the bytes in
 * the old file and their number (two longs).
 */
public class DeltaCopyUnit extends DeltaUnit
{
	private long offset;
	private long length;

	public DeltaCopyUnit()
	{
	}

	public DeltaCopyUnit(long offset, long length)
	{
		this.offset = offset;
		this.length = length;
	}

	public final int getUnitType()
	{
		return 2;
	}

	/** The number of bytes copied from the old file. */
	public final long getDataSize()
	{
		return length;
	}

	/** Where the copied bytes start in the old file. */
	public final long getOffset()
	{
		return offset;
	}

	public final void write(DataOutput out) throws IOException
	{
		out.writeByte(2);
		out.writeLong(offset);
		out.writeLong(length);
	}

	protected final void readBody(DataInput in) throws IOException
	{
		offset = in.readLong();
		length = in.readLong();
		if (offset < 0 || length < 0)
		{
			throw new IOException("Invalid copy range " + offset + "+" + length);
		}
	}
}
