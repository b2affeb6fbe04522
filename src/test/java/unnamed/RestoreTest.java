/*
 * Exercises Restore end to end by launching it in its own JVM against backups made once in
 * start(). Documents is backed up twice, and Photos is backed up as a full copy plus three in-file
 * deltas and then again after a rename. Most tests restore into their own folder under the shared
 * temporary root and compare the bytes read back with what was written. Two tests call
 * RestoreSource's static helpers directly to check version choice and delta chains. All tests
 * share the class-level folder and StandIn, so they rely on start() having run every backup first.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Restore run through its main, from a folder whose parent is the home, against the backup-server
 * stand-in holding set Documents backed up twice by RunBackupSet: a.txt changed and c.txt deleted
 * in between, sub/b.txt (mode rw-------) unchanged.
 */
public class RestoreTest
{
	/**
	 * Class-wide so the backups made once in start() stay on disk for every test.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static StandIn standIn;
	/**
	 * Home given to every RunBackupSet and Restore run; it holds the settings under .acb and the
	 * run folder Restore starts in.
	 */
	private static File user;
	private static File src;
	/**
	 * Minute in the yyyy-MM-dd-HH-mm form that Restore's -date takes; it is taken after the first
	 * Documents run returns and before the edits.
	 */
	private static String firstRun;
	/**
	 * After start() this folder holds moved.bin and no big.bin.
	 */
	private static File photos;
	/**
	 * Bytes of big.bin before any delta change, which a restore at firstRun must give back.
	 */
	private static byte[] firstPhotos;

	@BeforeClass
	public static void start() throws Exception
	{
		standIn = new StandIn(tmp.getRoot());
		user = tmp.newFolder("user");
		// The returned settings file is passed as the last argument of every RunBackupSet run.
		File settings = standIn.settings(new File(user, ".acb"), "secret");
		// Restore is started with HOME/run as its working directory, and ProcessBuilder fails to
		// start a process whose directory is missing.
		new File(user, "run").mkdirs();
		src = tmp.newFolder("src");
		StandIn.write(new File(src, "a.txt"), "first a");
		StandIn.write(new File(src, "c.txt"), "c");
		StandIn.write(new File(src, "sub/b.txt"), "b");
		// A stored mode that a newly written file is not expected to get, so the permission tests
		// can tell whether Restore applied it.
		Files.setPosixFilePermissions(new File(src, "sub/b.txt").toPath(), PosixFilePermissions.fromString("rw-------"));
		// Set 1001 is encrypted under key name k1; the wrong-key test swaps that name in the
		// client settings only.
		StandIn.write(new File(standIn.data, "alice/sets/1001.properties"),
			"name=Documents\nsources=" + src + "\nalgorithm=AES\nmode=CBC\npadding=PKCS5Padding\nkey=k1\n");

		StandIn.run("unnamed.RunBackupSet", user.getPath(), "Documents", "", settings.getPath());
		// Because the edits come after this point, a restore at this minute sees a.txt as "first
		// a" and c.txt still present.
		firstRun = new SimpleDateFormat("yyyy-MM-dd-HH-mm").format(new Date());
		StandIn.write(new File(src, "a.txt"), "second a");
		new File(src, "c.txt").delete();
		// The second run stores the new a.txt and drops c.txt from the current files.
		StandIn.run("unnamed.RunBackupSet", user.getPath(), "Documents", "", settings.getPath());

		// Photos, not encrypted, holds big.bin as a full copy and then deltas I, D and I; then it is renamed.
		photos = tmp.newFolder("photos");
		byte[] data = new byte[100000];
		// The fixed seed gives the same 100000 bytes on every test run.
		new Random(7).nextBytes(data);
		Files.write(new File(photos, "big.bin").toPath(), data);
		firstPhotos = Files.readAllBytes(new File(photos, "big.bin").toPath());
		StandIn.write(new File(standIn.data, "alice/account.properties"), "password=secret\ndeltaBlock=Y\n");
		StandIn.write(new File(standIn.data, "alice/sets/1002.properties"), "name=Photos\nsources=" + photos + "\ninFileDelta=Y\n");
		String[] types = {"", "I", "D", "I"};
		for (int i = 0; i < types.length; i++)
		{
			// Run i overwrites bytes at offset 20000*i, that is at 20000, 40000 and 60000, all
			// inside the file, so each delta carries its own change.
			if (i > 0)
				try (RandomAccessFile f = new RandomAccessFile(new File(photos, "big.bin"), "rw"))
				{
					f.seek(20000 * i);
					f.write(("change " + i).getBytes(StandardCharsets.UTF_8));
				}
			StandIn.run("unnamed.RunBackupSet", user.getPath(), "Photos", "", settings.getPath(), types[i]);
		}
		// Renamed after its deltas: the moved file keeps them.
		new File(photos, "big.bin").renameTo(new File(photos, "moved.bin"));
		// This run after the rename is what files the existing deltas under moved.bin, which the
		// delta test checks.
		StandIn.run("unnamed.RunBackupSet", user.getPath(), "Photos", "", settings.getPath());
	}

	@AfterClass
	public static void stop()
	{
		standIn.server.stop();
	}

	/** Runs Restore in its own JVM from HOME/run with the answers typed in; returns its output. */
	private static String restore(File home, String input, String... args) throws Exception
	{
		// Uses the running JVM's own java binary and sets user.home, so the settings written under
		// HOME/.acb are the ones Restore finds.
		List<String> cmd = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(), "-Duser.home=" + home,
			"-cp", new File("target/classes").getAbsolutePath(), "unnamed.Restore"));
		cmd.addAll(Arrays.asList(args));
		// Error output is merged in, so the returned text also holds Restore's error messages.
		Process p = new ProcessBuilder(cmd).directory(new File(home, "run")).redirectErrorStream(true).start();
		// Closing stdin after the answers lets Restore reach end of input instead of waiting for
		// more.
		try (OutputStream in = p.getOutputStream())
		{
			in.write(input.getBytes(StandardCharsets.UTF_8));
		}
		p.waitFor(60, TimeUnit.SECONDS);
		return new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/**
	 * Index 0 is the set option and index 5 the permission option; tests overwrite these two slots
	 * in place.
	 */
	private static String[] args(File to, String overwrite, String date, String permission)
	{
		return new String[] {"-backupset=Documents", "-from=" + src, "-to=" + to, overwrite, "-date=" + date, "-setPermission=" + permission};
	}

	/**
	 * Package-visible so SeedLoadTest can import it.
	 */
	static String read(File dir, String path) throws Exception
	{
		return new String(Files.readAllBytes(new File(dir, path).toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void restoresTheLatestOrDatedFilesInEachForm() throws Exception
	{
		File latest = new File(tmp.getRoot(), "latest");
		File dated = new File(tmp.getRoot(), "dated");
		File typed = new File(tmp.getRoot(), "typed");
		String out = restore(user, "", args(latest, "-all", "Current", "N"));
		// Only the set name is changed, to one that is not defined; the assertions below still
		// expect dated to hold the first-run Documents files.
		String[] unknownSet = args(dated, "-none", firstRun, "N");
		unknownSet[0] = "-backupset=Nope";
		restore(user, "", unknownSet);
		// With no options Restore asks on standard input; the answers, one per line, give the set,
		// source, target, yes, the date, then no twice.
		restore(user, "Documents\n" + src + "\n" + typed + "\nyes\n" + firstRun + "\nno\nno\n");

		// Restore's output is the failure message, so its text shows when the content differs.
		assertEquals(out, "second a", read(latest, "a.txt"));
		assertEquals("b", read(latest, "sub/b.txt"));
		// c.txt was deleted before the second run, so the latest restore leaves it out while the
		// dated one brings it back.
		assertFalse(new File(latest, "c.txt").exists());
		assertEquals("first a", read(dated, "a.txt"));
		assertEquals("c", read(dated, "c.txt"));
		assertEquals("first a", read(typed, "a.txt"));
		assertEquals("b", read(typed, "sub/b.txt"));
		// With only two of the options Restore reports Wrong parameter.
		assertTrue(restore(user, "", "-backupset=Documents", "-all").contains("Wrong parameter"));
	}

	/**
	 * Every entry is the same except its name, so versionAt can only choose by name.
	 */
	private static ArrayList versions(String... names)
	{
		ArrayList versions = new ArrayList();
		for (String name : names)
			versions.add(new ChecksumInfo(name, "/a", "F", 1, new Date(), "", 1, "F", true, "", "", 0, "F", "", "", "", "", "", "", "", "", "", 0));
		return versions;
	}

	@Test
	public void aVersionIsTheFirstReplacedAfterTheDateElseTheCurrentOne()
	{
		// The list is not in date order: Current comes first, then the later stamp, then the
		// earlier one.
		ArrayList versions = versions("Current", "2026-01-05-00-00-00", "2026-01-02-00-00-00");

		// A date one minute before the earlier stamp gives that stamp, the first version replaced
		// after the date, even though it is listed last.
		assertEquals("2026-01-02-00-00-00", RestoreSource.versionAt(versions, RestoreSource.restoreDate("2026-01-01-23-59")).getName());
		// A date equal to the earlier stamp skips it and gives the later one, so a version
		// replaced at the date itself does not count as after it.
		assertEquals("2026-01-05-00-00-00", RestoreSource.versionAt(versions, RestoreSource.restoreDate("2026-01-02-00-00")).getName());
		assertEquals("Current", RestoreSource.versionAt(versions, RestoreSource.restoreDate("Current")).getName());
		assertNull("a file deleted since has no current version", RestoreSource.versionAt(versions("2026-01-02-00-00-00"), RestoreSource.restoreDate("")));
	}

	@Test
	public void aFileStoredWithDeltasIsBuiltAsItWasAtTheDate() throws Exception
	{
		// The third delta, of type I, sits under moved.bin, so the deltas followed the rename.
		assertTrue(new File(standIn.data, "alice/delta/1002" + photos + "/moved.bin/3.I").isFile());
		File latest = new File(tmp.getRoot(), "photosLatest");
		File first = new File(tmp.getRoot(), "photosFirst");
		String out = restore(user, "", "-backupset=Photos", "-from=" + photos, "-to=" + latest, "-all", "-date=Current", "-setPermission=N");
		restore(user, "", "-backupset=Photos", "-from=" + photos, "-to=" + first, "-all", "-date=" + firstRun, "-setPermission=N");

		// The latest restore must equal moved.bin as it now stands, with all three changes
		// applied.
		assertArrayEquals(out, Files.readAllBytes(new File(photos, "moved.bin").toPath()), Files.readAllBytes(new File(latest, "moved.bin").toPath()));
		assertFalse(new File(latest, "big.bin").exists());
		// firstRun was recorded before any Photos run, so big.bin comes back as the unchanged
		// bytes.
		assertArrayEquals(firstPhotos, Files.readAllBytes(new File(first, "big.bin").toPath()));
	}

	/**
	 * A delta row whose label is n.kind and whose last field is the time stored in milliseconds,
	 * which chainAt compares with the date.
	 */
	private static String[] delta(String kind, int n, long stored)
	{
		return new String[] {kind, "/a", "Current", "1", Long.toString(100 + n), "", "", n + "." + kind, Long.toString(99 + n), Long.toString(stored)};
	}

	@Test
	public void aVersionIsBuiltFromTheDeltasStoredByTheDateBackToTheLastDifferentialOne()
	{
		ChecksumInfo full = (ChecksumInfo) versions("Current").get(0);
		ArrayList deltas = new ArrayList(Arrays.asList(delta("I", 1, 1000), delta("D", 2, 2000), delta("I", 3, 3000), delta("I", 4, 4000)));
		StringBuilder chains = new StringBuilder();
		for (long at : new long[] {999, 1000, 2500, 3000, 5000})
		{
			for (Object link : RestoreSource.chainAt(full, deltas, new Date(at)))
				chains.append("".equals(((ChecksumInfo) link).getLabel()) ? "F" : ((ChecksumInfo) link).getLabel());
			chains.append(' ');
		}
		// Trace: at 999 no delta is stored yet, so only F; at 1000 delta 1 counts, so a delta
		// stored exactly at the date is included; at 2500 the differential 2.D replaces 1.I; at
		// 5000 every delta after the last D is applied on top of it.
		assertEquals("F F1.I F2.D F2.D3.I F2.D3.I4.I ", chains.toString());
	}

	@Test
	public void anExistingFileIsKeptWithNoneAndReplacedWithAll() throws Exception
	{
		File to = tmp.newFolder("existing");
		StandIn.write(new File(to, "a.txt"), "local");

		// -none keeps the local a.txt but still writes sub/b.txt, which was missing.
		restore(user, "", args(to, "-none", "Current", "N"));
		assertEquals("local", read(to, "a.txt"));
		assertEquals("b", read(to, "sub/b.txt"));
		restore(user, "", args(to, "-all", "Current", "N"));
		assertEquals("second a", read(to, "a.txt"));

		File kept = tmp.newFolder("kept");
		StandIn.write(new File(kept, "sub/b.txt"), "local");
		Files.setPosixFilePermissions(new File(kept, "sub/b.txt").toPath(), PosixFilePermissions.fromString("rw-r--r--"));
		// Even though permissions are asked for with Y, the skipped b.txt must keep rw-r--r--.
		restore(user, "", args(kept, "-none", "Current", "Y"));
		assertEquals("local", read(kept, "sub/b.txt"));
		assertEquals("a skipped file keeps its permissions", "rw-r--r--", mode(new File(kept, "sub/b.txt")));
	}

	/**
	 * Returns the mode as a nine-character string such as rw-r--r--.
	 */
	private static String mode(File f) throws Exception
	{
		return PosixFilePermissions.toString(Files.getPosixFilePermissions(f.toPath()));
	}

	@Test
	public void permissionsAreSetOnlyWhenAsked() throws Exception
	{
		File with = new File(tmp.getRoot(), "with");
		File without = new File(tmp.getRoot(), "without");
		File bare = new File(tmp.getRoot(), "bare");
		restore(user, "", args(with, "-all", "Current", "Y"));
		restore(user, "", args(without, "-all", "Current", "N"));
		String[] bareOption = args(bare, "-all", "Current", "");
		// The option is left without any =value.
		bareOption[5] = "-setPermission";
		restore(user, "", bareOption);

		assertEquals("rw-------", PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(with, "sub/b.txt").toPath())));
		// Without Y the file gets whatever mode creating it gives, so the test only checks that it
		// differs from the stored mode.
		assertFalse(PosixFilePermissions.toString(Files.getPosixFilePermissions(new File(without, "sub/b.txt").toPath())).equals("rw-------"));
		assertEquals("-setPermission alone sets them", "rw-------", mode(new File(bare, "sub/b.txt")));
	}

	@Test
	public void aFileWhoseStoredCopyIsCutShortIsLeftAsItWas() throws Exception
	{
		// bob: a copy of alice whose full copy of moved.bin lost its second half
		Path alice = new File(standIn.data, "alice").toPath();
		File bob = new File(standIn.data, "bob");
		// Files.walk returns each directory before its contents, so bob's folders exist before
		// their files are copied into them.
		try (Stream<Path> paths = Files.walk(alice))
		{
			for (Path p : (Iterable<Path>) paths::iterator)
				Files.copy(p, bob.toPath().resolve(alice.relativize(p)));
		}
		// Halving this file cuts the stored full copy of moved.bin, while the deltas are left
		// whole.
		File stored = new File(bob, "files/1002" + photos + "/moved.bin");
		try (RandomAccessFile f = new RandomAccessFile(stored, "rw"))
		{
			f.setLength(f.length() / 2);
		}
		File home = tmp.newFolder("bob");
		new File(home, "run").mkdirs();
		// The same settings as alice with only the login changed, so Restore reads bob's damaged
		// copy.
		StandIn.write(new File(home, ".acb/settings.properties"), read(new File(user, ".acb"), "settings.properties").replace("user.login=alice", "user.login=bob"));
		File to = tmp.newFolder("cutShort");
		StandIn.write(new File(to, "moved.bin"), "local");
		// A distinct local content and mode that must both survive the failed restore.
		Files.setPosixFilePermissions(new File(to, "moved.bin").toPath(), PosixFilePermissions.fromString("rwx------"));

		String out = restore(home, "", "-backupset=Photos", "-from=" + photos, "-to=" + to, "-all", "-date=Current", "-setPermission=Y");
		assertTrue(out, out.contains("Error restoring " + photos + "/moved.bin"));
		assertEquals("local", read(to, "moved.bin"));
		// Only moved.bin is left, so the failed restore leaves no partial or extra file in the
		// folder.
		assertEquals(Arrays.asList("moved.bin"), Arrays.asList(to.list()));
		assertEquals("rwx------", mode(new File(to, "moved.bin")));
	}

	@Test
	public void aWrongKeyIsReportedAndNothingIsWritten() throws Exception
	{
		File other = tmp.newFolder("other");
		new File(other, "run").mkdirs();
		// The client now names key k2, while set 1001 was backed up under k1.
		StandIn.write(new File(other, ".acb/settings.properties"), read(new File(user, ".acb"), "settings.properties").replace("key=k1", "key=k2"));
		File to = new File(tmp.getRoot(), "wrongkey");

		String out = restore(other, "", args(to, "-all", "Current", "N"));
		assertTrue(out, out.contains("Incorrect encryption key"));
		assertFalse(new File(to, "a.txt").exists());
		// The only top-level entry is the folder sub.
		assertEquals(Arrays.asList("sub"), Arrays.asList(to.list()));
	}
}
