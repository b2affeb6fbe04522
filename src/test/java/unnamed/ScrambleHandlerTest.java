/*
 * Checks that ScrambleHandler's main changes 5000 seeded random bytes when copying from its input
 * path to its output path, and that a second pass over that output gives the original bytes back
 * exactly.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ScrambleHandlerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void scramblingTwiceGivesTheInputBack() throws Exception {
		byte[] data = new byte[5000];
		new Random(7).nextBytes(data);
		File in = tmp.newFile("in");
		File mid = new File(tmp.getRoot(), "mid");
		File out = new File(tmp.getRoot(), "out");
		Files.write(in.toPath(), data);

		ScrambleHandler.main(new String[] { in.getPath(), mid.getPath() });
		ScrambleHandler.main(new String[] { mid.getPath(), out.getPath() });

		assertFalse(Arrays.equals(data, Files.readAllBytes(mid.toPath())));
		assertArrayEquals(data, Files.readAllBytes(out.toPath()));
	}
}
