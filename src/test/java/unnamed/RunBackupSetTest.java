/*
 * Runs RunBackupSet and ListBackupSetFiles as programs through StandIn.run and checks their output
 * text; one stored file is also read back through StandIn.decrypt. One test makes two backups of a
 * small tree with edits between them and checks the per-file lines of each run and the listing
 * after it. The other calls RunBackupSet.main in this JVM and reads the message dialog it shows
 * through a watcher thread, so it needs a display and is skipped when headless.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * RunBackupSet through its main against the backup-server stand-in: a first run sends the whole
 * set, a second one just what changed; an unknown set and a set without sources end in the
 * program's own messages.
 */
public class RunBackupSetTest
{
	/**
	 * Class-wide, so the server and settings made in start() serve every test.
	 */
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
		// Every run gets this settings path as its last argument.
		settings = standIn.settings(tmp.newFolder("settings"), "secret");
	}

	@AfterClass
	public static void stop()
	{
		standIn.server.stop();
	}

	private static String path(File dir, String name)
	{
		return new File(dir, name).getPath();
	}

	@Test
	public void firstRunSendsTheSetThenOnlyTheChanges() throws Exception
	{
		File src = tmp.newFolder("src");
		StandIn.write(new File(src, "a.txt"), "alpha");
		StandIn.write(new File(src, "b.txt"), "bravo");
		StandIn.write(new File(src, "sub/c.txt"), "charlie");
		StandIn.write(new File(src, "sub/d.txt"), "delta");
		StandIn.write(new File(standIn.data, "alice/sets/1001.properties"),
			"name=Documents\nsources=" + src + "\nalgorithm=AES\nmode=CBC\npadding=PKCS5Padding\nkey=k1\n");

		// Element 1 of StandIn.run's result is the output text checked here.
		String run = StandIn.run("unnamed.RunBackupSet", home.getPath(), "Documents", "", settings.getPath())[1];
		// A first run reports each file as new, in the form "[New file] 100 path".
		assertTrue(run, run.contains("[New file] 100 " + path(src, "sub/d.txt")));
		String list = StandIn.run("unnamed.ListBackupSetFiles", home.getPath(), "Documents", settings.getPath())[1];
		for (String f : new String[] { "a.txt", "b.txt", "sub/c.txt", "sub/d.txt" })
			assertTrue(list, list.contains("F\t" + path(src, f) + "\t"));
		// Stored compressed, then encrypted with the set's key.
		assertEquals("alpha", new String(StandIn.decrypt(new File(standIn.data, "alice/files/1001" + path(src, "a.txt"))), "UTF-8"));

		StandIn.write(new File(src, "new.txt"), "new");
		StandIn.write(new File(src, "a.txt"), "alpha, changed");
		// The content is unchanged under a new name, so the run must report a move instead of a
		// deletion plus a new file.
		assertTrue(new File(src, "sub/c.txt").renameTo(new File(src, "sub/c2.txt")));
		assertTrue(new File(src, "sub/d.txt").delete());
		run = StandIn.run("unnamed.RunBackupSet", home.getPath(), "Documents", "", settings.getPath())[1];
		assertTrue(run, run.contains("[New file] 100 " + path(src, "new.txt")));
		assertTrue(run, run.contains("[Updated file] 100 " + path(src, "a.txt")));
		assertTrue(run, run.contains("*** Moved file *** " + path(src, "sub/c.txt") + " -> " + path(src, "sub/c2.txt")));
		assertTrue(run, run.contains("*** Deleted file *** " + path(src, "sub/d.txt")));
		// b.txt did not change, so the second run does not mention it at all.
		assertFalse(run, run.contains(path(src, "b.txt")));
		list = StandIn.run("unnamed.ListBackupSetFiles", home.getPath(), "Documents", settings.getPath())[1];
		// The field after the path is the size in bytes: 14 for "alpha, changed", 3 for "new" and
		// 7 for "charlie".
		assertTrue(list, list.contains("F\t" + path(src, "a.txt") + "\t14\t"));
		assertTrue(list, list.contains("F\t" + path(src, "new.txt") + "\t3\t"));
		assertTrue(list, list.contains("F\t" + path(src, "sub/c2.txt") + "\t7\t"));
		assertFalse(list, list.contains(path(src, "sub/c.txt")) || list.contains(path(src, "sub/d.txt")));
	}

	/** Runs RunBackupSet's main and returns the message of the dialog it shows, closing it. */
	private static String dialogOf(String set) throws Exception
	{
		// A one-element array so the lambda can set it; the polling loop ends once it is set.
		final String[] message = new String[1];
		Thread watcher = new Thread(() -> {
			while (message[0] == null)
			{
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing())
					{
						// Reads the dialog's message on the assumption that its first content
						// component is the JOptionPane, then closes the dialog.
						message[0] = String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
						w.dispose();
					}
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			}
		});
		// As a daemon, a watcher that never finds a dialog does not keep the JVM alive after join
		// gives up.
		watcher.setDaemon(true);
		watcher.start();
		// main runs on this thread, so join is reached only after it returns, and then waits at
		// most 5 seconds more.
		RunBackupSet.main(new String[] { home.getPath(), set, "", settings.getPath() });
		watcher.join(5000);
		// Null when no dialog was seen.
		return message[0];
	}

	@Test(timeout = 120000)
	public void unknownSetAndSetWithoutSourcesEndInTheirMessages() throws Exception
	{
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		assertEquals("[RunBackupSet.main] Cannot find Backup Set 'Nothing'", dialogOf("Nothing"));
		assertEquals("[RunBackupSet.main] No file selected in 'Photos'", dialogOf("Photos"));
	}
}
