/*
 * Runs the listing programs ListBackupSet, ListBackupSetFiles, ListConfigurationFile and RunDebug
 * through StandIn.run, which returns the exit code as text in element 0 and the output in element
 * 1. One StandIn, home folder and settings folder are created for the whole class and shared by
 * its tests. So a file that a test adds under the server's data folder stays visible to later
 * tests unless that test deletes it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The listing programs, each run through its main against the backup-server stand-in.
 */
public class ListProgramsTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static StandIn standIn;
	private static File home;
	private static File settings;

	@BeforeClass
	public static void start() throws Exception
	{
		standIn = new StandIn(tmp.getRoot());
		home = tmp.newFolder("home");
		settings = standIn.settings(tmp.newFolder("settings"), "secret");
	}

	@AfterClass
	public static void stop()
	{
		standIn.server.stop();
	}

	@Test
	public void listBackupSetPrintsEverySet() throws Exception
	{
		// Each set is printed on its own line with its name and ID.
		String[] r = StandIn.run("unnamed.ListBackupSet", home.getPath(), settings.getPath());
		assertEquals(r[1], "0", r[0]);
		assertTrue(r[1], r[1].contains("BackupSet Name= Documents, ID= 1001\n"));
		assertTrue(r[1], r[1].contains("BackupSet Name= Photos, ID= 1002\n"));

		// A home folder that does not exist gives exit code 255 and a message with its absolute
		// path.
		File missing = new File(tmp.getRoot(), "missing");
		r = StandIn.run("unnamed.ListBackupSet", missing.getPath(), settings.getPath());
		assertEquals(r[1], "255", r[0]);
		assertTrue(r[1], r[1].contains("ACB_HOME '" + missing.getAbsolutePath() + "' does not exist."));
	}

	@Test
	public void listBackupSetFilesFindsTheSetByNameThenById() throws Exception
	{
		StandIn.write(new File(standIn.data, "alice/files/1002/sub/a.txt"), "abc");
		// Set 1003 is named 1002, so asking for 1002 must find it by name before set 1002 by id.
		StandIn.write(new File(standIn.data, "alice/sets/1003.properties"), "name=1002\n");
		StandIn.write(new File(standIn.data, "alice/files/1003/b.txt"), "b");

		String[] byId = StandIn.run("unnamed.ListBackupSetFiles", home.getPath(), "1001", settings.getPath());
		String[] byName = StandIn.run("unnamed.ListBackupSetFiles", home.getPath(), "Photos", settings.getPath());
		String[] nameBeforeId = StandIn.run("unnamed.ListBackupSetFiles", home.getPath(), "1002", settings.getPath());
		// The extra set is removed right after the runs so it does not stay around for other
		// tests.
		new File(standIn.data, "alice/sets/1003.properties").delete();

		assertEquals(byId[1], "0", byId[0]);
		assertFalse(byId[1], byId[1].contains(".txt"));
		// Entries are tab-separated: type, path, size and more; the sub folder is listed as D with
		// size 0.
		assertTrue(byName[1], byName[1].contains("D\t/sub\t0\t") && byName[1].contains("F\t/sub/a.txt\t3\t"));
		assertTrue(nameBeforeId[1], nameBeforeId[1].contains("F\t/b.txt\t1\t") && !nameBeforeId[1].contains("a.txt"));
	}

	@Test
	public void listBackupSetFilesEndsWithItsOwnMessageForAnUnknownSet() throws Exception
	{
		String[] r = StandIn.run("unnamed.ListBackupSetFiles", home.getPath(), "Nope", settings.getPath());
		assertEquals(r[1], "255", r[0]);
		// The message carries both the main method's and getBackupSet's prefixes.
		assertTrue(r[1], r[1].contains("[ListBackupSetFiles.main] [ListBackupSetFiles.getBackupSet] Cannot find Backup Set 'Nope'"));
	}

	@Test
	public void listConfigurationFileShowsTheSettingsInEachForm() throws Exception
	{
		File userHome = tmp.newFolder("user");
		standIn.settings(new File(userHome, ".acb"), "secret");
		File home1 = standIn.settings(tmp.newFolder("home1"), "secret");
		// The settings file is found three ways: under user.home's .acb with no argument, in the
		// one folder given, and in the second of two arguments.
		String[][] runs = {
			StandIn.run(Arrays.asList("-Duser.home=" + userHome), "unnamed.ListConfigurationFile"),
			StandIn.run(Arrays.asList("-Duser.home=" + home), "unnamed.ListConfigurationFile", home1.getPath()),
			StandIn.run("unnamed.ListConfigurationFile", home.getPath(), settings.getPath()) };
		File[] files = { new File(userHome, ".acb"), home1, settings };
		for (int i = 0; i < runs.length; i++)
		{
			String out = runs[i][1];
			// Each run first prints the absolute path of settings.properties it read, then the
			// configuration.
			assertTrue(out, out.startsWith("Settings file: " + new File(files[i], "settings.properties").getAbsolutePath() + "\nCurrent Configuration\n"));
			assertTrue(out, out.contains("- server.host=127.0.0.1:" + standIn.server.getPort() + "\n"));
			assertTrue(out, out.contains("1)Backup Set:Documents\n- Padding   :null\n- Algorithm :AES\n- Mode      :null\n- Key       :k1\n- Scheduled :daily\n"));
		}
		// Given home as its settings folder, the program reports that no configuration was found.
		assertTrue(StandIn.run("unnamed.ListConfigurationFile", home.getPath(), home.getPath())[1].contains("Current Configuration NOT Found"));
	}

	@Test
	public void runDebugStartsAndExitsWithZero() throws Exception
	{
		// Only the exit code is checked.
		assertEquals("0", StandIn.run("unnamed.RunDebug")[0]);
	}
}
