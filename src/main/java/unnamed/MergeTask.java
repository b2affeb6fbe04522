package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * Merges the decrypted deltas of a file, newest first, each made against the version the next
 * one builds, into one delta against the version the last one applies to: the copy units of the
 * newer delta are replaced by the units of the older delta that make those bytes (its data, read
 * by range, or its copies). The merged delta is moved to the target when it is whole; when the
 * merge fails the target is left empty, so that the writer waiting for it stops on a delta
 * without a header.
 */
public class MergeTask implements Runnable
{
	private final DeltaSession session;
	private final ArrayList deltas;
	private final File target;

	public MergeTask(DeltaSession session, ArrayList deltas, File target)
	{
		this.session = session;
		this.deltas = deltas;
		this.target = target;
		// A merged delta left by an earlier run is dropped before the writer can take it.
		target.delete();
	}

	public final void run()
	{
		File dir = target.getAbsoluteFile().getParentFile();
		File part = new File(dir, "_MergePart.tmp");
		try
		{
			session.fireStart(target.getName());
			File newer = (File) deltas.get(0);
			for (int i = 1; i < deltas.size(); i++)
			{
				File out = i == deltas.size() - 1 ? part : new File(dir, "_MergeStep" + i + ".tmp");
				merge(newer, (File) deltas.get(i), out);
				if (i > 1) newer.delete();
				newer = out;
				session.fireProgress(new Long(100L * i / (deltas.size() - 1)));
			}
			if (deltas.size() == 1) Files.copy(newer.toPath(), part.toPath(), StandardCopyOption.REPLACE_EXISTING);
			FileUtils.move(part, target);
			session.fireFinish(target.getName());
		}
		catch (Exception e)
		{
			session.fireError(e.getMessage());
		}
		finally
		{
			for (int i = 1; i < deltas.size(); i++)
				new File(dir, "_MergeStep" + i + ".tmp").delete();
			part.delete();
			try
			{
				if (!target.exists()) new FileOutputStream(target).close();
			}
			catch (IOException e)
			{
				session.fireError(e.getMessage());
			}
		}
	}

	/**
	 * Writes newer (a delta against the version older builds) as a delta against the version
	 * older applies to.
	 */
	private static void merge(File newer, File older, File out) throws IOException, DeltaException
	{
		FileKey old = new FileKey(older, "r");
		FileKey in = new FileKey(newer, "r");
		DataOutputStream w = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(out), 32768));
		try
		{
			// Each unit of the older delta that adds bytes: where they start in the version it
			// builds, where the unit is, its type, its copy offset and its size.
			ArrayList units = new ArrayList();
			long built = 0;
			readHeader(old, older);
			for (DeltaUnit u = DeltaUnit.read(old); u.getUnitType() != 3; u = DeltaUnit.read(old))
			{
				if (u.getUnitType() == 0) throw new DeltaException("[MergeTask] " + older.getName() + " has a header unit after its start");
				if (u.getDataSize() == 0) continue;
				units.add(new long[] {built, u.getPosition(), u.getUnitType(), u instanceof DeltaCopyUnit ? ((DeltaCopyUnit) u).getOffset() : 0, u.getDataSize()});
				built += u.getDataSize();
			}
			readHeader(in, newer);
			new DeltaHeaderUnit().write(w);
			for (DeltaUnit u = DeltaUnit.read(in); u.getUnitType() != 3; u = DeltaUnit.read(in))
			{
				if (u.getUnitType() == 0) throw new DeltaException("[MergeTask] " + newer.getName() + " has a header unit after its start");
				if (u instanceof DeltaDataUnit)
				{
					u.write(w);
					continue;
				}
				long from = ((DeltaCopyUnit) u).getOffset();
				long left = u.getDataSize();
				if (from + left > built) throw new DeltaException("[MergeTask] " + newer.getName() + " copies past the end of the version it applies to");
				int k = find(units, from);
				for (; left > 0; k++)
				{
					long[] e = (long[]) units.get(k);
					long skip = from - e[0];
					long len = Math.min(left, e[4] - skip);
					if (e[2] == 1)
					{
						old.seek(e[1]);
						byte[] data = ((DeltaDataUnit) DeltaUnit.readRange(old, skip, len)).getData();
						new DeltaDataUnit(data, 0, data.length).write(w);
					}
					else
						new DeltaCopyUnit(e[3] + skip, len).write(w);
					from += len;
					left -= len;
				}
			}
			new DeltaEndUnit().write(w);
		}
		finally
		{
			w.close();
			in.close();
			old.close();
		}
	}

	private static void readHeader(FileKey in, File delta) throws DeltaException
	{
		if (DeltaUnit.read(in).getUnitType() != 0)
			throw new DeltaException("[MergeTask] " + delta.getName() + " has no delta header");
	}

	/** The index of the unit that holds the byte at pos. */
	private static int find(ArrayList units, long pos)
	{
		int lo = 0;
		int hi = units.size() - 1;
		while (lo < hi)
		{
			int mid = (lo + hi + 1) / 2;
			if (((long[]) units.get(mid))[0] <= pos) lo = mid;
			else hi = mid - 1;
		}
		return lo;
	}
}
