/*
 * Swing tests of the backup set wizard, the source selection wizard, the Windows logon dialog and
 * the source shortcut panel, each run against a temporary home loaded through WindowStart.load.
 * Windows open with invokeLater and are located with find from SourceSelectionDialogTest, because
 * a modal dialog would hold invokeAndWait. Clicks that can raise a message box go through click
 * for the same reason, and closeMessage then reads the box's text and disposes it. Results are
 * checked by reading back settings.properties for destinations and alice.sets.properties for sets,
 * sources and schedules.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SourceSelectionDialogTest.find;
import static unnamed.SourceSelectionDialogTest.gone;

import com.ixdaria.acb.ui.UIRes;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WindowsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A HOME whose settings name the user alice, with these settings and sets; the start loads it. */
	private File home(String settings, String sets) throws Exception {
		// Each call takes a new temp folder, so tests and loop cases never share settings.
		File home = tmp.newFolder();
		write(new File(home, "settings.properties"), "user.login=alice\n" + settings);
		// With null sets no sets file is written, so the user starts with no set.
		if (sets != null)
			write(new File(home, "alice.sets.properties"), sets);
		WindowStart.load(home.getPath());
		return home;
	}

	private static void write(File f, String text) throws Exception {
		try (FileWriter w = new FileWriter(f)) {
			w.write(text);
		}
	}

	private static Properties read(File f) throws Exception {
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(f)) {
			p.load(in);
		}
		return p;
	}

	private static void now(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Closes the message box that shows, returning its message. */
	private static String closeMessage() throws Exception {
		MessageDialog md = find(MessageDialog.class);
		String[] text = new String[1];
		now(() -> {
			// The content pane is cast to JOptionPane, and its message object is turned into text
			// with String.valueOf.
			text[0] = String.valueOf(((JOptionPane) md.getContentPane()).getMessage());
			md.dispose();
		});
		return text[0];
	}

	private static void showStart(String window) {
		// invokeLater and not invokeAndWait, since show may open a modal window that would hold
		// this thread.
		SwingUtilities.invokeLater(() -> WindowStart.show(window));
	}

	@Test
	public void theWizardSavesASetThatComesBackAsTheFirstSet() throws Exception {
		File home = home("", null);
		File folder = tmp.newFolder();
		showStart("wizard");
		BackupSetWizard wizard = find(BackupSetWizard.class);

		// With the sources cleared, OK must refuse to move on, show the message asking for files,
		// and stay at STEP_SOURCE.
		now(() -> wizard.backupSet.getSources().clear());
		click(wizard.okButton);
		assertEquals(UIRes.instance.getString("PLEASE_SELECT_FILES_DIRS_TO_BACKUP"), closeMessage());
		now(() -> {
			assertEquals(wizard.STEP_SOURCE, wizard.currentStep);
			wizard.backupSet.getSources().add(folder.getPath());
			wizard.okButton.doClick();
			// A schedule of 21:30 comes back in the sets file as "21 30 -1".
			wizard.schedulePanel.hourField.setText("21");
			wizard.schedulePanel.minuteField.setText("30");
			wizard.okButton.doClick();
			// The LOCAL destination type and its path are saved in settings.properties under
			// set.<id>, not in the sets file.
			wizard.destinationPanel.setDestinationType("LOCAL");
			wizard.destinationPanel.setDestinationPath(folder.getPath() + "-copy");
			wizard.okButton.doClick();
		});
		// The third OK has to save the set and close the wizard.
		gone(wizard);

		Properties sets = read(new File(home, "alice.sets.properties"));
		// The sets key holds the new set's id, which then prefixes its sources and schedule keys.
		String id = sets.getProperty("sets");
		assertEquals(folder.getPath(), sets.getProperty(id + ".sources"));
		assertEquals("21 30 -1", sets.getProperty(id + ".schedule.0.time"));
		Properties settings = read(new File(home, "settings.properties"));
		assertEquals("LOCAL", settings.getProperty("set." + id + ".destination.type"));
		assertEquals(folder.getPath() + "-copy", settings.getProperty("set." + id + ".destination.path"));

		// Reopening the wizard must load the saved set as the first set, with its source folder
		// and hour.
		showStart("wizard");
		BackupSetWizard again = find(BackupSetWizard.class);
		now(() -> {
			assertEquals(folder.getPath(), again.backupSet.getSources().get(0));
			assertEquals("21", again.schedulePanel.hourField.getText());
			again.dispose();
		});
		// Read after the dispose: the reopened wizard must keep the same id.
		assertEquals(id, again.backupSet.getId());
	}

	@Test
	public void theWizardSavesItsChangesToTheUsersSet() throws Exception {
		// Set 7 already exists, so the wizard edits it and must save it back under id 7.
		File home = home("", "sets=7\n7.name=Set\n7.sources=/tmp\n");
		showStart("wizard");
		BackupSetWizard wizard = find(BackupSetWizard.class);
		now(() -> {
			// The first OK passes the source step with set 7's /tmp source; the schedule is then
			// enabled before its time is set.
			wizard.okButton.doClick();
			wizard.schedulePanel.enabledBox.setSelected(true);
			wizard.schedulePanel.hourField.setText("21");
			wizard.schedulePanel.minuteField.setText("30");
			wizard.okButton.doClick();
			wizard.destinationPanel.setDestinationType("LOCAL");
			wizard.destinationPanel.setDestinationPath("/tmp");
			wizard.okButton.doClick();
		});
		gone(wizard);
		Properties sets = read(new File(home, "alice.sets.properties"));
		assertEquals("7", sets.getProperty("sets"));
		assertEquals("21 30 -1", sets.getProperty("7.schedule.0.time"));
	}

	@Test
	public void withoutAUserOrSetOkInTheWizardsSavesNothingAndSaysSo() throws Exception {
		// Three homes: no user for the set wizard, no user for the source wizard, and alice with
		// no sets for the source wizard. Each OK must show the CANT_CONNECT text and write no sets
		// file.
		String[][] cases = { { "", "wizard" }, { "", "sources" }, { "user.login=alice\n", "sources" } };
		for (String[] c : cases) {
			File home = tmp.newFolder();
			write(new File(home, "settings.properties"), c[0]);
			WindowStart.load(home.getPath());
			showStart(c[1]);
			// Both wizards are held as BaseDialog, which gives both the okButton clicked below.
			BaseDialog wizard = "wizard".equals(c[1]) ? find(BackupSetWizard.class) : find(SourceSelectionWizard.class);
			click(wizard.okButton);
			assertEquals(UIRes.instance.getString("CANT_CONNECT"), closeMessage());
			now(wizard::dispose);
			assertFalse(new File(home, "alice.sets.properties").exists());
		}
	}

	@Test
	public void theSourceSelectionWizardSavesTheFirstSetsSources() throws Exception {
		File home = home("", "sets=7\n7.name=Set\n7.sources=/tmp\n");
		showStart("sources");
		SourceSelectionWizard wizard = find(SourceSelectionWizard.class);
		now(() -> {
			// The wizard starts from the first set's sources, and the added /var is saved joined
			// by File.pathSeparator, for example "/tmp:/var" on Linux.
			assertEquals("/tmp", wizard.sourceBackupSet.getSources().get(0));
			wizard.sourceBackupSet.getSources().add("/var");
		});
		click(wizard.okButton);
		gone(wizard);
		assertEquals("/tmp" + File.pathSeparator + "/var", read(new File(home, "alice.sets.properties")).getProperty("7.sources"));
	}

	@Test
	public void theWindowsAuthDialogTakesADomainUserAndPassword() throws Exception {
		home("", "sets=7\n7.name=Set\n7.sources=/tmp\n");
		// Set 7 is read back from the sets file just loaded, and its user is checked below to stay
		// null.
		BackupSetInfo set = BackupSetUtil.getFirstBackupSet(BackupSetUtil.getCurrentUser());
		SwingUtilities.invokeLater(() -> new WindowsAuthDialog(new JFrame(), set).setVisible(true));
		WindowsAuthDialog dialog = find(WindowsAuthDialog.class);
		now(() -> {
			assertEquals(dialog.getPreferredSize(), dialog.getSize());
			// OK must be off while the domain is empty and on once domain, user and password are
			// all filled.
			dialog.domainField.setText("");
			assertFalse(dialog.okButton.isEnabled());
			dialog.domainField.setText("WORK");
			dialog.userField.setText("bob");
			dialog.passwordField.setText("pw");
			assertTrue(dialog.okButton.isEnabled());
		});
		click(dialog.okButton);
		// no Windows logon here: the stand-in refuses it and the set keeps its account
		assertTrue(closeMessage().startsWith("Windows logon is not available"));
		now(() -> {
			assertEquals(null, set.getUser());
			dialog.dispose();
		});
	}

	@Test
	public void wizardStepsCheckTheirInputAndGoBack() throws Exception {
		// a licence named in the settings grants nothing: the destination step stays
		home("license.destination.type=LOCAL\nlicense.destination.path=/tmp\n", null);
		showStart("wizard");
		BackupSetWizard wizard = find(BackupSetWizard.class);
		now(() -> {
			// No set is being edited, and a single OK moves on to the schedule step.
			assertFalse(wizard.editing);
			wizard.okButton.doClick();
			assertEquals(wizard.STEP_SCHEDULE, wizard.currentStep);
			// Hour 25 must be rejected with a message, leaving the schedule step in place;
			// Previous then returns to a showing source panel.
			wizard.schedulePanel.hourField.setText("25");
		});
		click(wizard.okButton);
		closeMessage();
		now(() -> {
			assertEquals(wizard.STEP_SCHEDULE, wizard.currentStep);
			wizard.previousButton.doClick();
			assertEquals(wizard.STEP_SOURCE, wizard.currentStep);
			assertTrue(wizard.sourcePanel.isShowing());
			wizard.dispose();
		});
	}

	@Test
	public void aShortcutTogglesItsFoldersInTheSet() throws Exception {
		home("", null);
		BackupSourcePanel2[] panels = new BackupSourcePanel2[1];
		now(() -> {
			BackupSetInfo set = new BackupSetInfo(BrandingResources.getProductState());
			BackupSourcePanel2 panel = new BackupSourcePanel2(set);
			// no registry here: only Documents stays enabled, with no folder
			assertFalse(panel.desktopList.isEnabled());
			assertFalse(panel.outlookList.isEnabled());
			java.util.ArrayList docs = new java.util.ArrayList();
			docs.add("/tmp");
			// The Documents list gets one folder, /tmp, so its shortcut has something to add.
			panel.documentsList.setFileList(docs);
			panels[0] = panel;
		});
		// Clicking My Documents must add /tmp to the selected sources and mark the list; clicking
		// the list itself must then remove it and clear the mark.
		click(panels[0].myDocumentsButton);
		now(() -> {
			assertEquals("[/tmp]", panels[0].config.getSelectedSources().toString());
			assertTrue(panels[0].documentsList.isSelected());
		});
		click(panels[0].documentsList);
		now(() -> {
			assertTrue(panels[0].config.getSelectedSources().isEmpty());
			assertFalse(panels[0].documentsList.isSelected());
		});
	}

	/** A mouse click on the event thread, so this test thread is not held by a modal dialog. */
	private static void click(Component c) {
		// JButtons get doClick; other components get one synthesized MOUSE_CLICKED at (1,1), which
		// reaches only their mouse listeners, with no press or release before it.
		SwingUtilities.invokeLater(() -> {
			if (c instanceof JButton)
				((JButton) c).doClick();
			else
				c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
		});
	}
}
