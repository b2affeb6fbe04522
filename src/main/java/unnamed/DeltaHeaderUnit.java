package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The first unit of a delta stream: its type tag (0) alone.
 */
public class DeltaHeaderUnit extends DeltaUnit
{
	public final int getUnitType()
	{
		return 0;
	}

	public final long getDataSize()
	{
		return 0;
	}

	public final void write(DataOutput out) throws IOException
	{
		out.writeByte(0);
	}

	protected final void readBody(DataInput in)
	{
	}
}
