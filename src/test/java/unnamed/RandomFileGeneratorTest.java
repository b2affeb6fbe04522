/*
 * Runs RandomFileGenerator.main with a count of zero and checks that nothing is written to the
 * target folder.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RandomFileGeneratorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void countZeroEndsWithoutWriting() {
		RandomFileGenerator.main(new String[] { tmp.getRoot().getPath(), "0" });
		assertEquals(0, tmp.getRoot().list().length);
	}
}
