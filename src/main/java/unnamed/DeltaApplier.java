package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/**
 * Builds a file from a full copy and an in-file delta against it: the delta stream's units
 * (DeltaUnit), after its header, add their own bytes (data units) or the bytes of a range of the
 * full copy (copy units), up to the end unit.
 */
public class DeltaApplier
{
	private final File full;
	private final File delta;

	public DeltaApplier(File full, File delta, DeltaSession session)
	{
		this.full = full;
		this.delta = delta;
	}

	public final void applyTo(File target) throws IOException, DeltaException
	{
		FileKey in = new FileKey(delta, "r");
		RandomAccessFile old = new RandomAccessFile(full, "r");
		OutputStream out = new BufferedOutputStream(new SafeFileOutputStream(target.getPath()), 32768);
		try
		{
			if (DeltaUnit.read(in).getUnitType() != 0)
				throw new DeltaException("[DeltaApplier] " + delta.getName() + " has no delta header");
			byte[] buf = new byte[32768];
			for (DeltaUnit unit = DeltaUnit.read(in); unit.getUnitType() != 3; unit = DeltaUnit.read(in))
			{
				if (unit instanceof DeltaDataUnit)
				{
					out.write(((DeltaDataUnit) unit).getData());
					continue;
				}
				if (!(unit instanceof DeltaCopyUnit))
					throw new DeltaException("[DeltaApplier] " + delta.getName() + " has a header unit after its start");
				old.seek(((DeltaCopyUnit) unit).getOffset());
				for (long left = unit.getDataSize(); left > 0; )
				{
					int n = old.read(buf, 0, (int) Math.min(buf.length, left));
					if (n == -1)
						throw new DeltaException("[DeltaApplier] " + full.getName() + " is shorter than the delta copies");
					out.write(buf, 0, n);
					left -= n;
				}
			}
		}
		finally
		{
			out.close();
			old.close();
			in.close();
		}
	}
}
