package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Base of the delta stream units. A one-byte type tag picks the subclass: 0 header, 1 data, 2
 * copy, 3 end; any other value throws.
 */
public abstract class DeltaUnit implements DeltaElement
{
	protected long position = 0;
	protected boolean flagged = false;

	// Basic Unit
	public abstract int getUnitType();
	public abstract long getDataSize();
	public abstract void write(DataOutput out) throws IOException;
	protected abstract void readBody(DataInput in) throws IOException;

	///////////////////
	//// State ////
	///////////////////
 
	public final boolean isFlagged()
	{
		return flagged;
	}

	// position of the unit in the input it was read from
	public final long getPosition()
	{
		return position;
	}
	
	////////////////////
	//// I/O Method ////
	////////////////////

	// Read unit from the given input
	public static final DeltaUnit read(FileKey in) throws DeltaException
	{
		// Taken before the type byte, so position marks the start of the unit, tag included.
		long filePointer = in.getFilePointer();
		
		try
		{
			// Read unit header
			byte unitType = in.readByte();

			DeltaUnit unit;

			if (unitType == 0)
			{
				unit = new DeltaHeaderUnit();
			}
			else if (unitType == 1)
			{
				unit = new DeltaDataUnit();
			}
			else if (unitType == 2)
			{
				unit = new DeltaCopyUnit();
			}
			else if (unitType == 3)
			{
				unit = new DeltaEndUnit();
			}
			else
			{
				throw new DeltaException("[DeltaUnit.read][DeltaExpt] Invalid delta unit type");
			}

			// Read unit body
			unit.readBody(in);

			// Set file pointer
			unit.position = filePointer;

			return unit;
		}
		catch (IOException ex)
		{
			// I/O failures become a DeltaException that keeps only the message text.
			throw new DeltaException("[DeltaUnit.read][IOException] " + ex.getMessage());
		}
	}

	// Read unit from the given input, data units only within the given byte range
	public static final DeltaUnit readRange(FileKey in, long startingByte, long maxbytes) throws DeltaException
	{
		// Same dispatch as read, but data units read only the given range through
		// DeltaDataUnit.readDataRange. Header and end units get no readBody call here.
		long filePointer = in.getFilePointer();

		try
		{
			// Read unit header
			byte unitType = in.readByte();

			DeltaUnit unit;

			if (unitType == 0)
			{
				unit = new DeltaHeaderUnit();
			}
			else if (unitType == 3)
			{
				unit = new DeltaEndUnit();
			}
			else if (unitType == 1)
			{
				unit = new DeltaDataUnit();
				((DeltaDataUnit) unit).readDataRange(in ,startingByte, maxbytes);
			}
			else if (unitType == 2)
			{
				unit = new DeltaCopyUnit();

				unit.readBody(in);
			}
			else
			{
				throw new DeltaException("[DeltaUnit.readUnit][DeltaExpt] Invalid delta unit type");
			}

			// Set file pointer
			unit.position = filePointer;

			return unit;
		}
		catch (IOException ex)
		{
			throw new DeltaException("[DeltaUnit.readUnit][IOException] " + ex.getMessage());
		}
	}
}
