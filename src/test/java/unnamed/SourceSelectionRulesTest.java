/*
 * Builds a folder src holding sub, a.txt, b.txt and c.log, opens SourceSelectionDialog on a
 * BackupSetInfo that already holds /kept, and points its table at src. Each test runs popup
 * actions through act or clicks check boxes, then reads the dialog's workingSet. The test of
 * actions ends by checking that target still holds only /kept.
 */
package unnamed;

import static org.junit.Assert.*;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The selection rules of SourceSelectionDialog, on a folder tree made here, under Xvfb. */
public class SourceSelectionRulesTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * All fields are set afresh by open() before each test.
	 */
	File dir, sub, a, b;
	BackupSetInfo target;
	SourceSelectionDialog dialog;
	FileNode dirNode, subNode;

	@Before
	public void open() throws Exception
	{
		dir = tmp.newFolder("src").getCanonicalFile();
		sub = new File(dir, "sub");
		sub.mkdir();
		a = new File(dir, "a.txt");
		b = new File(dir, "b.txt");
		a.createNewFile();
		b.createNewFile();
		new File(dir, "c.log").createNewFile();
		BrandingResources.setProductState(new ConfigStore(tmp.newFolder("home").getPath()));
		target = new BackupSetInfo(BrandingResources.getProductState());
		target.addSource("/kept");
		SwingUtilities.invokeAndWait(() -> dialog = new SourceSelectionDialog(target));
		// invokeLater, so this thread is not held while the dialog shows; the loop then polls
		// until it is showing.
		SwingUtilities.invokeLater(() -> dialog.setVisible(true));
		while (!dialog.isShowing())
			Thread.sleep(20);
		SwingUtilities.invokeAndWait(() -> {
			dirNode = (FileNode) SourceSelectionDialogTest.open(dialog.folderTree, dir).getLastPathComponent();
			// Children are prepared before child 0, sub, is taken.
			dirNode.prepareChildren();
			subNode = (FileNode) dirNode.getChildAt(0);
			((FileTreeTableModel) dialog.fileTable.getModel()).setTree(dirNode, null);
		});
	}

	@After
	public void close() throws Exception
	{
		for (Window w : Window.getWindows())
			SwingUtilities.invokeAndWait(w::dispose);
	}

	/**
	 * Shows the popup on the tree for node, runs the action with a null event, then hides the
	 * popup.
	 */
	void act(ActionGroup group, FileNode node, javax.swing.Action action) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			group.show(dialog.folderTree, 0, 0, node);
			action.actionPerformed(null);
			group.setVisible(false);
		});
	}

	Object[] sources()
	{
		return dialog.workingSet.getSelectedSources().toArray();
	}

	@Test
	public void selectDeselectSelectOnlyFilterSelectAll() throws Exception
	{
		act(dialog.selectActionGroup, subNode, dialog.selectAction);
		// Select adds sub to the sources that are already there.
		assertArrayEquals(new Object[] { "/kept", sub.getPath() }, sources());
		assertEquals(2, subNode.getStatus());
		assertEquals(1, dirNode.getStatus());
		act(dialog.selectActionGroup, subNode, dialog.deselectAction);
		assertArrayEquals(new Object[] { "/kept" }, sources());

		// selectOnly replaces the whole choice, dropping /kept.
		act(dialog.tableActionGroup, dirNode, dialog.selectOnlyAction);
		assertArrayEquals(new Object[] { dir.getPath() }, sources());
		act(dialog.treeActionGroup, dirNode, dialog.treeDeselectAllAction);
		assertEquals(Arrays.asList(dir.getPath()), dialog.workingSet.getSelectedSources());
		// Deselecting everything under src keeps src as a source and lists sub among the excluded
		// folders.
		assertEquals(Arrays.asList(sub.getPath()), dialog.workingSet.getExcludedDirs());

		act(dialog.tableActionGroup, dirNode, dialog.selectOnlyAction);
		SwingUtilities.invokeAndWait(() -> new FilterAction(dialog).applyFilter("*.t?t"));
		// With only src chosen, the filter leaves the choice as it is.
		assertArrayEquals(new Object[] { dir.getPath() }, sources());
		act(dialog.tableActionGroup, subNode, dialog.selectOnlyAction);
		SwingUtilities.invokeAndWait(() -> new FilterAction(dialog).applyFilter("*.t?t"));
		// With sub chosen, the filter *.t?t adds a.txt and b.txt, which match it, but not c.log.
		assertArrayEquals(new Object[] { sub.getPath(), a.getPath(), b.getPath() }, sources());

		act(dialog.treeActionGroup, dirNode, dialog.treeDeselectAllAction);
		act(dialog.treeActionGroup, dirNode, dialog.treeSelectAllAction);
		assertArrayEquals(new Object[] { a.getPath(), b.getPath(), sub.getPath() }, sources());
		// Every action so far changed only workingSet; the target the dialog was opened with is
		// untouched.
		assertArrayEquals(new Object[] { "/kept" }, target.getSelectedSources().toArray());
	}

	void clickCheckBox(int row) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			dialog.fileTable.changeSelection(row, 0, false, false);
			// A click at x 8 falls in the check-box column of the row just selected.
			dialog.fileTable.dispatchEvent(new MouseEvent(dialog.fileTable, MouseEvent.MOUSE_CLICKED, 0, 0, 8, 20, 1, false));
		});
	}

	@Test
	public void checkBoxTogglesAFileAndEmptyChoiceKeepsDialogOpen() throws Exception
	{
		// Row 1 is a.txt, so each click toggles it in and out of the sources.
		clickCheckBox(1);
		assertArrayEquals(new Object[] { "/kept", a.getPath() }, sources());
		clickCheckBox(1);
		assertArrayEquals(new Object[] { "/kept" }, sources());

		// With no sources chosen, OK shows a MessageDialog instead of closing, and the dialog
		// stays open.
		SwingUtilities.invokeAndWait(() -> dialog.workingSet.setSources(new java.util.ArrayList()));
		SwingUtilities.invokeLater(() -> dialog.okButton.doClick());
		SwingUtilities.invokeAndWait(SourceSelectionDialogTest.find(MessageDialog.class)::dispose);
		assertTrue(dialog.isShowing());
		// Cancel closes the dialog and leaves target as it was.
		SwingUtilities.invokeAndWait(() -> dialog.cancelButton.doClick());
		assertFalse(dialog.isShowing());
		assertArrayEquals(new Object[] { "/kept" }, target.getSelectedSources().toArray());
	}
}
