/*
 * Runs SeedLoad as a program through StandIn.run and checks what lands under the output folder,
 * including the marker files made by the set's commands. The last test instead runs
 * ShadowCopyBackupTask in this JVM, with a listener that deletes one file partway through. It
 * expects exactly one error, naming that file, and expects the other file to be copied anyway. All
 * tests share the server, home and Documents set made in start().
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.RestoreTest.read;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SeedLoad through its main against the backup-server stand-in: the set's files, its summary and
 * log land in OUT-DIR and its commands run; then the rules it rests on.
 */
public class SeedLoadTest
{
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();
	private static StandIn standIn;
	private static File home;
	private static File src;
	private static List<String> jvm;

	@BeforeClass
	public static void start() throws Exception
	{
		standIn = new StandIn(tmp.getRoot());
		// Without SETTING_HOME, SeedLoad reads HOME's settings when ~/.acb is absent.
		home = standIn.settings(tmp.newFolder("home"), "secret");
		// These JVM options are passed to every SeedLoad run.
		jvm = Arrays.asList("-Duser.home=" + tmp.getRoot());
		src = tmp.newFolder("src");
		StandIn.write(new File(src, "a.txt"), "alpha");
		StandIn.write(new File(src, "b.txt"), "bravo");
		StandIn.write(new File(src, "sub/c.txt"), "charlie");
		// Each command touches a marker file under the temporary root, so the existence of the
		// file shows that the command ran.
		StandIn.write(new File(standIn.data, "alice/sets/1001.properties"), "name=Documents\nsources=" + src
			+ "\npreBackupCommands=touch " + new File(tmp.getRoot(), "pre") + "\npostBackupCommands=touch " + new File(tmp.getRoot(), "post") + "\n");
	}

	@AfterClass
	public static void stop()
	{
		standIn.server.stop();
	}

	@Test
	public void seedLoadWritesTheSetToTheFolder() throws Exception
	{
		File out = new File(tmp.getRoot(), "out");
		String run = StandIn.run(jvm, "unnamed.SeedLoad", home.getPath(), "Documents", out.getPath())[1];
		assertTrue(run, run.contains("New file " + new File(src, "sub/c.txt")));
		// Copies go under the output folder followed by the file's absolute source path.
		assertEquals("alpha", read(out, src + "/a.txt"));
		assertEquals("charlie", read(out, src + "/sub/c.txt"));
		assertTrue(read(out, "db/BackupSet/1001.properties").contains("name=Documents"));
		String[] logs = new File(out, "db/BackupSet/1001").list();
		// There is exactly one log file, and its line holds info and Seed Load.
		assertEquals(1, logs.length);
		assertTrue(read(out, "db/BackupSet/1001/" + logs[0]).contains(",info,,0,Seed Load,"));
		assertTrue(new File(tmp.getRoot(), "pre").isFile() && new File(tmp.getRoot(), "post").isFile());

		run = StandIn.run(jvm, "unnamed.SeedLoad", home.getPath(), "Nope", out.getPath())[1];
		assertTrue(run, run.contains("Cannot find Backup Set 'Nope'"));
	}

	@Test
	public void anEmptyNamePicksTheFirstSet() throws Exception
	{
		File out = new File(tmp.getRoot(), "first");
		// Expects Documents, set 1001, to be the set taken.
		StandIn.run(jvm, "unnamed.SeedLoad", home.getPath(), "", out.getPath());
		assertEquals("bravo", read(out, src + "/b.txt"));
	}

	@Test
	public void aFileThatCannotBeReadIsLoggedAndTheRestGoesOn() throws Exception
	{
		File out = new File(tmp.getRoot(), "unreadable");
		final File gone = new File(tmp.newFolder("src2"), "gone.txt");
		StandIn.write(gone, "gone");
		StandIn.write(new File(gone.getParentFile(), "kept.txt"), "kept");
		StandIn.write(new File(standIn.data, "alice/sets/1002.properties"), "name=Photos\nsources=" + gone.getParent() + "\n");
		ConfigStore config = new ConfigStore(home.getPath(), home.getPath());
		// The profile is loaded into config before the task is built from it.
		ObmCallInterface.loadProfileWithRetry(config);

		final List<String> errors = new ArrayList<>();
		final String[] completed = new String[1];
		BackupSetEvent event = new BackupSetEvent();
		event.addListener(new TaskListener()
		{
			public void doLogInfo(LogEvent e)
			{
				// the file goes after it was collected, before it is copied
				if (e.toString().equals(ConfigStore.getMessageBundle().getMessage("BS_LOCAL_FINISH_COLLECT_FILES"))) gone.delete();
			}

			// Every error is collected so the test can check that there is exactly one.
			public void doLogError(LogEvent e)
			{
				errors.add(e.toString());
			}

			public void onCompleted(LogEvent e)
			{
				completed[0] = e.toString();
			}
		});
		new ShadowCopyBackupTask(config, "1002", out.getPath(), event).run();

		// Only the deleted file fails: kept.txt is copied, gone.txt is absent, and the completion
		// message is the success-with-error one.
		assertEquals(1, errors.size());
		assertTrue(errors.get(0), errors.get(0).contains(gone.getPath()));
		assertEquals("kept", read(out, gone.getParent() + "/kept.txt"));
		assertFalse(new File(out, gone.getPath()).exists());
		assertEquals(ConfigStore.getMessageBundle().getMessage("BS_STOP_SUCCESS_WITH_ERROR"), completed[0]);
	}
}
