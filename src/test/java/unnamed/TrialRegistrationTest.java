/*
 * Swing tests of the start windows: the trial start with settings for the account StandIn serves,
 * the trial start with no server named, and typing into the login panel. WindowStart.load runs
 * before WindowStart.show, and windows are checked on the event thread. After each test every
 * window is disposed and the dialog's static instance is cleared, so no test sees another's
 * windows.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The trial registration, opened by the window start, against the backup-server stand-in, which
 * refuses every trial, and the login window that takes over.
 */
public class TrialRegistrationTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void closeWindows() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) w.dispose();
			TrialRegistrationDialog.instance = null;
		});
	}

	/**
	 * Only windows that are showing count, since Window.getWindows can still list disposed ones.
	 */
	private static List<Window> showing(Class<?> type)
	{
		List<Window> l = new ArrayList<>();
		for (Window w : Window.getWindows()) if (type.isInstance(w) && w.isShowing()) l.add(w);
		return l;
	}

	@Test
	public void aRefusedTrialHandsOverToTheLogin() throws Exception
	{
		StandIn standIn = new StandIn(tmp.getRoot());
		try
		{
			// The settings name StandIn's server with alice's real password, and the test expects
			// the login panel CommandPanel to take over and no trial dialog to stay.
			File home = standIn.settings(tmp.newFolder("home"), "secret");
			WindowStart.load(home.getPath());
			SwingUtilities.invokeAndWait(() -> WindowStart.show("trial"));
			SwingUtilities.invokeAndWait(() -> {
				assertEquals(1, showing(CommandPanel.class).size());
				assertTrue(showing(TrialRegistrationDialog.class).isEmpty());
			});
		}
		finally
		{
			// The finally block stops the server even when an assertion fails, so it does not
			// outlive the test.
			standIn.server.stop();
		}
	}

	@Test
	public void withNoServerTheLoadingPanelStays() throws Exception
	{
		// An empty home names no server, and the dialog must stay on step 0 with its loading panel
		// as first content, its main panel at the preferred size and no login open.
		File home = tmp.newFolder("home");
		WindowStart.load(home.getPath());
		SwingUtilities.invokeAndWait(() -> WindowStart.show("trial"));
		SwingUtilities.invokeAndWait(() -> {
			TrialRegistrationDialog dialog = TrialRegistrationDialog.instance;
			assertSame(dialog, showing(TrialRegistrationDialog.class).get(0));
			assertEquals(0, dialog.step);
			assertSame(dialog.loadingPanel, dialog.contentPanel.getComponent(0));
			assertEquals(dialog.preferredSize, dialog.mainPanel.getSize());
			assertTrue(showing(CommandPanel.class).isEmpty());
		});
	}

	@Test
	public void theLoginKeepsItsNameOnEnterAndThePasswordOnlyWhenChosen() throws Exception
	{
		File home = tmp.newFolder("home");
		WindowStart.load(home.getPath());
		SwingUtilities.invokeAndWait(() -> {
			CommandPanel panel = new CommandPanel();
			panel.passwordField.setText("secret");
			panel.savePasswordBox.doClick();
			assertFalse(panel.savePassword);
			// The typed newline must submit the panel: the ! is not kept in the name, the panel is
			// disposed and a HeaderOwner window opens.
			for (char c : "bob!\n".toCharArray())
				panel.loginNameField.dispatchEvent(new KeyEvent(panel.loginNameField, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			assertFalse(panel.isDisplayable());
			assertEquals(1, showing(HeaderOwner.class).size());
			assertEquals("bob", new ConnectionSettings2(home).getAccountId());
			// With saving the password turned off, no password is stored.
			assertNull(new ConnectionSettings2(home).getCredential());

			panel = new CommandPanel();
			panel.loginNameField.setText("bob");
			panel.passwordField.setText("secret");
			// A second click turns saving back on, so confirming stores the password.
			panel.savePasswordBox.doClick();
			panel.savePasswordBox.doClick();
			panel.confirmInput();
			assertEquals("secret", new ConnectionSettings2(home).getCredential());
		});
	}
}
