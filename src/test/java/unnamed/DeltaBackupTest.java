/*
 * Runs RunBackupSet as a separate program against the StandIn server, with account and set
 * properties that turn on block and in-file deltas. Each run's output, element 1 of StandIn.run's
 * result, is checked for the kind of upload made. The stored full copy and delta files under the
 * server's data folder are decrypted and compared with the source. The runs in the first test
 * build on each other: the first stores the full copy, and later runs change the same file and
 * pick the delta type through the fifth argument.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * RunBackupSet with the delta types against the backup-server stand-in: after a small change in
 * the middle of a large file, I (also when neither the run nor the set names a type) and D send a
 * delta much smaller than the file, F the whole file; any other type ends in "Incompatible type.";
 * a delta that cannot be written fails its file alone.
 */
public class DeltaBackupTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Created once for the class and shared by both tests, so the second test's set and account
	 * files sit beside the first's.
	 */
	private static StandIn standIn;

	@BeforeClass
	public static void start() throws Exception
	{
		standIn = new StandIn(tmp.getRoot());
	}

	@AfterClass
	public static void stop()
	{
		standIn.server.stop();
	}

	/**
	 * Overwrites bytes in place at offset at; the file keeps its length unless the text runs past
	 * the end.
	 */
	private static void change(File f, long at, String text) throws Exception
	{
		try (RandomAccessFile raf = new RandomAccessFile(f, "rw"))
		{
			raf.seek(at);
			raf.write(text.getBytes("UTF-8"));
		}
	}

	@Test
	public void changedFileIsSentAsADeltaOfEachType() throws Exception
	{
		File home = tmp.newFolder("home");
		File settings = standIn.settings(tmp.newFolder("settings"), "secret");
		File src = tmp.newFolder("src");
		File big = new File(src, "big.bin");
		// The fixed seed makes the 400000 random bytes the same on every run.
		byte[] data = new byte[400000];
		new Random(3).nextBytes(data);
		Files.write(big.toPath(), data);
		StandIn.write(new File(standIn.data, "alice/account.properties"), "password=secret\ndeltaBlock=Y\n");
		StandIn.write(new File(standIn.data, "alice/sets/1001.properties"), "name=Documents\nsources=" + src
			+ "\nalgorithm=AES\nmode=CBC\npadding=PKCS5Padding\nkey=k1\ninFileDelta=Y\n");
		// args[4] is the delta type: empty for the first two runs, then set to D, F and X below.
		String[] args = { home.getPath(), "Documents", "", settings.getPath(), "" };
		// The server keeps a file under its source's absolute path, appended to the set id: full
		// copies under files, deltas under delta.
		File full = new File(standIn.data, "alice/files/1001" + big.getPath());
		File deltas = new File(standIn.data, "alice/delta/1001" + big.getPath());

		String run = StandIn.run("unnamed.RunBackupSet", args)[1];
		// The first run uploads the whole file and leaves full.chk in the file's delta folder.
		assertTrue(run, new File(deltas, "full.chk").isFile());
		File copy = tmp.newFile();
		// The plain bytes of the first version are the base the incremental delta is applied to.
		Files.write(copy.toPath(), StandIn.decrypt(full));

		change(big, 200000, "changed in the middle");
		run = StandIn.run("unnamed.RunBackupSet", args)[1];
		assertTrue(run, run.contains("Generating incremental delta"));
		File delta = tmp.newFile();
		Files.write(delta.toPath(), StandIn.decrypt(new File(deltas, "1.I")));
		// A 21-byte change in 400000 bytes must give a delta under 40000 bytes, a tenth of the
		// file.
		assertTrue(delta.length() + " bytes", delta.length() < 40000);
		// Applied to the first version, the decrypted delta must give the file as it is now.
		assertArrayEquals(Files.readAllBytes(big.toPath()), DeltaRulesTest.apply(copy, delta));

		change(big, 100000, "and again");
		args[4] = "D";
		run = StandIn.run("unnamed.RunBackupSet", args)[1];
		assertTrue(run, run.contains("Generating differential delta"));
		// The differential delta is measured in its stored form, encrypted, and must stay under
		// 80000 bytes.
		assertTrue(new File(deltas, "2.D").length() < 80000);

		change(big, 300000, "once more");
		args[4] = "F";
		run = StandIn.run("unnamed.RunBackupSet", args)[1];
		// A full upload prints no delta message, replaces the stored copy with the current bytes
		// and removes the earlier incremental delta.
		assertFalse(run, run.contains("delta"));
		assertArrayEquals(Files.readAllBytes(big.toPath()), StandIn.decrypt(full));
		assertFalse(new File(deltas, "1.I").exists());

		// X is not a delta type, and the exception text shows up in the run's output.
		args[4] = "X";
		run = StandIn.run("unnamed.RunBackupSet", args)[1];
		assertTrue(run, run.contains("java.lang.Exception: Incompatible type."));
	}

	@Test
	public void deltaThatCannotBeWrittenFailsThatFileAlone() throws Exception
	{
		File settings = standIn.settings(tmp.newFolder("settings2"), "secret");
		File src = tmp.newFolder("src2");
		File temp = tmp.newFolder("temp");
		File big = new File(src, "big.bin");
		byte[] data = new byte[400000];
		new Random(5).nextBytes(data);
		Files.write(big.toPath(), data);
		StandIn.write(new File(src, "z.txt"), "zulu");
		StandIn.write(new File(standIn.data, "alice/account.properties"), "password=secret\ndeltaBlock=Y\n");
		StandIn.write(new File(standIn.data, "alice/sets/1002.properties"), "name=Photos\nsources=" + src
			+ "\nalgorithm=AES\nmode=CBC\npadding=PKCS5Padding\nkey=k1\ninFileDelta=Y\ntempDir=" + temp + "\n");
		String[] args = { tmp.newFolder("home2").getPath(), "Photos", "", settings.getPath(), "" };
		// The first run stores both files in full.
		StandIn.run("unnamed.RunBackupSet", args);

		// The temp folder cannot hold the delta of big.bin: the file after it is sent all the same.
		StandIn.write(new File(temp, "delta"), "");
		change(big, 200000, "changed in the middle");
		StandIn.write(new File(src, "z.txt"), "zulu, changed");
		String run = StandIn.run("unnamed.RunBackupSet", args)[1];
		// Only big.bin fails; the next line shows that z.txt is still uploaded after it.
		assertTrue(run, run.contains("Error uploading updated file " + big.getPath()));
		assertTrue(run, run.contains("[Updated file] 100 " + new File(src, "z.txt").getPath()));
		String list = StandIn.run("unnamed.ListBackupSetFiles", args[0], "Photos", settings.getPath())[1];
		// The listing is tab-separated and shows z.txt at its new size: 13 bytes, the length of
		// "zulu, changed".
		assertTrue(list, list.contains("F\t" + new File(src, "z.txt").getPath() + "\t13\t"));
	}
}
