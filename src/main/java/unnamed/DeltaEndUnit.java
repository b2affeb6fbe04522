package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The last unit of a delta stream: its type tag (3) alone. A stream without it was cut short.
 */
public class DeltaEndUnit extends DeltaUnit
{
	public final int getUnitType()
	{
		return 3;
	}

	public final long getDataSize()
	{
		return 0;
	}

	public final void write(DataOutput out) throws IOException
	{
		out.writeByte(3);
	}

	protected final void readBody(DataInput in)
	{
	}
}
