package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Builds a file from a full copy and an in-file delta against it. The delta stream's units
 * (DeltaUnit) come with in-file delta backups, which this client does not make yet, so a file
 * stored with deltas cannot be built: applyTo reports it and leaves the file as it was.
 */
public class DeltaApplier
{
	private final File full;
	private final File delta;
	private final DeltaSession session;

	public DeltaApplier(File full, File delta, DeltaSession session)
	{
		this.full = full;
		this.delta = delta;
		this.session = session;
	}

	public final void applyTo(File target) throws IOException
	{
		throw new IOException("[DeltaApplier] In-file delta " + delta.getName() + " cannot be applied to " + target.getPath());
	}
}
