package unnamed;

import java.io.File;
import java.io.InputStream;

/**
 * Makes the in-file delta of a changed file against the checksums of the copy on the server.
 * In-file deltas are not made yet: generate() reports that no delta could be made, and the
 * caller sends the file whole.
 */
public class DeltaGenerator
{
    private final String name;

    public DeltaGenerator(BufferSizeCalculator checksumOut, DeltaSession session, String path, String forkPath, long length,
            String name, File deltaFile, InputStream serverChecksums)
    {
        this.name = name;
    }

    public final void generate() throws DeltaStreamException, DeltaCorruptException
    {
        throw new DeltaCorruptException("[DeltaGenerator] No in-file delta made for '" + name + "'");
    }
}
