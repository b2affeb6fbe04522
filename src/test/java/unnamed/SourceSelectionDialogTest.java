/*
 * Drives the GUI through Swing calls and synthetic mouse events, making component changes on the
 * event thread and waiting for windows by polling. find and open are static so
 * SourceSelectionRulesTest can reuse them. The first test picks a folder through its popup item
 * and two files through table clicks, then checks the wizard's sources after OK. The second builds
 * the Windows root node and checks that the local root is its first child and has children.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * From WindowStart's wizard, under Xvfb: Advanced opens SourceSelectionDialog; a folder and two
 * files chosen there, then OK, become the set's sources (which the wizard saves as WindowsTest
 * shows; SourceSelectionRulesTest has Cancel).
 */
public class SourceSelectionDialogTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void close() throws Exception
	{
		// Disposes every window, including those left by a failed test, so a later find cannot
		// return a stale one.
		for (Window w : Window.getWindows())
			SwingUtilities.invokeAndWait(w::dispose);
	}

	/**
	 * Polls 200 times, 50 ms apart, so it gives up after about 10 seconds; the first showing
	 * window of the type is returned.
	 */
	static <T extends Window> T find(Class<T> type) throws Exception
	{
		for (int i = 0; i < 200; i++, Thread.sleep(50))
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					return type.cast(w);
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * Waits up to the same 10 seconds for w to hide, then fails if it still shows.
	 */
	static void gone(Window w) throws Exception
	{
		for (int i = 0; i < 200 && w.isShowing(); i++)
			Thread.sleep(50);
		assertFalse(w.isShowing());
	}

	/** Expands the tree down to f, as a user opens each folder, and returns its path. */
	static TreePath open(JTree tree, File f)
	{
		// Starts at the root and, at each level, expands the node and descends into the first
		// child whose path equals f or is a folder prefix of it.
		TreePath path = new TreePath(tree.getModel().getRoot());
		String target = f.getPath();
		while (!target.equals(((FileNode) path.getLastPathComponent()).getFilePath()))
		{
			tree.expandPath(path);
			FileNode node = (FileNode) path.getLastPathComponent();
			for (int i = 0; i < node.getChildCount(); i++)
			{
				String p = ((FileNode) node.getChildAt(i)).getFilePath();
				// The separator is appended only when missing, so a folder docs is not taken as a
				// prefix of docsx.
				if (target.equals(p) || target.startsWith(p.endsWith(File.separator) ? p : p + File.separator))
				{
					path = path.pathByAddingChild(node.getChildAt(i));
					break;
				}
			}
		}
		return path;
	}

	static void press(JTree tree, TreePath path, boolean popup)
	{
		// Aims 20 px right and 5 px down inside the row bounds; popup switches to button 3 with
		// the popup-trigger flag set.
		Rectangle r = tree.getPathBounds(path);
		tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, popup ? InputEvent.BUTTON3_DOWN_MASK : 0,
			r.x + 20, r.y + 5, 1, popup, popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
	}

	@Test
	public void advancedChoosesAFolderAndTwoFilesForTheWizardsSet() throws Exception
	{
		File home = tmp.newFolder("home");
		try (FileWriter w = new FileWriter(new File(home, "settings.properties")))
		{
			w.write("user.login=alice\n");
		}
		// Canonical, so its path is in the resolved form that open compares with the tree's node
		// paths.
		File root = tmp.newFolder("data").getCanonicalFile();
		File folder = new File(root, "docs"), other = new File(root, "mail");
		folder.mkdir();
		other.mkdir();
		File x = new File(other, "x.txt"), y = new File(other, "y.txt");
		x.createNewFile();
		y.createNewFile();
		// z.txt stays unchosen, since only table rows 0 and 1 are clicked.
		new File(other, "z.txt").createNewFile();
		WindowStart.load(home.getPath());
		SwingUtilities.invokeLater(() -> WindowStart.show("wizard"));
		BackupSetWizard wizard = find(BackupSetWizard.class);
		// Clears any sources the wizard started with, so afterwards the list holds only what is
		// picked here.
		SwingUtilities.invokeAndWait(() -> wizard.backupSet.getSources().clear());
		BackupSourcePanel2 panel = (BackupSourcePanel2) wizard.sourcePanel;

		SwingUtilities.invokeLater(() -> panel.advancedButton.doClick());
		SourceSelectionDialog dialog = find(SourceSelectionDialog.class);
		SwingUtilities.invokeAndWait(() -> {
			press(dialog.folderTree, open(dialog.folderTree, folder), true);
			((JMenuItem) dialog.selectActionGroup.getComponent(0)).doClick();
			press(dialog.folderTree, open(dialog.folderTree, other), false);
			for (int row = 0; row < 2; row++)
			{
				dialog.fileTable.changeSelection(row, 0, false, false);
				// A click at x 8 falls in the check-box column of the row just selected.
				dialog.fileTable.dispatchEvent(new MouseEvent(dialog.fileTable, MouseEvent.MOUSE_CLICKED, 0, 0, 8, 5, 1, false));
			}
		});
		// invokeLater, so this thread is free to wait in gone while the dialog closes.
		SwingUtilities.invokeLater(() -> dialog.okButton.doClick());
		gone(dialog);
		// The folder comes first, then the two files in the order clicked.
		assertEquals(Arrays.asList(folder.getPath(), x.getPath(), y.getPath()), wizard.backupSet.getSources());
	}

	@Test
	public void theWindowsTreeKeepsItsDrivesWhenNoDesktopEntryListsThem() throws Exception
	{
		// here no entry of the file-system root lists a drive root ("C:\\")
		BrandingResources.setProductState(new ConfigStore(tmp.newFolder("home").getPath()));
		SwingUtilities.invokeAndWait(() -> {
			// Built on the event thread, as Swing components require.
			SourceSelectionDialog dialog = new SourceSelectionDialog(new BackupSetInfo(BrandingResources.getProductState()));
			FileNode root = dialog.buildWindowsRootNode();
			assertSame(dialog.localRootNode, root.getChildAt(0));
			assertTrue(dialog.localRootNode.getChildCount() > 0);
		});
	}
}
