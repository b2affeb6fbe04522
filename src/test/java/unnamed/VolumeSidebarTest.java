/*
 * Checks that VolumeSidebar gives one button per file system root followed by two more for the
 * home folders, and that clicking or selecting a button sets the model's selected path. user.home
 * points at a temporary folder holding Documents only while the sidebar is built, and is then
 * restored.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** VolumeSidebar, under Xvfb: a button for each root of this machine, then the home folders. */
public class VolumeSidebarTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void showsRootsAndAButtonSelectsItsVolume() throws Exception
	{
		// Taken canonically so the expected Documents path matches what the sidebar builds even
		// when the temp folder is reached through a link.
		File home = tmp.newFolder("home").getCanonicalFile();
		new File(home, "Documents").mkdir();
		String oldHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getPath());
		VolumeSidebar[] bar = new VolumeSidebar[1];
		try
		{
			SwingUtilities.invokeAndWait(() -> bar[0] = new VolumeSidebar());
		}
		finally
		{
			System.setProperty("user.home", oldHome);
		}
		List<SidebarRadioButton> buttons = new ArrayList<>();
		for (int i = 0; i < bar[0].getComponentCount(); i++)
			if (bar[0].getComponent(i) instanceof SidebarRadioButton)
				buttons.add((SidebarRadioButton) bar[0].getComponent(i));
		File[] roots = File.listRoots();
		// Two buttons follow the roots; the last, at index roots.length + 1, must select the
		// Documents folder.
		assertEquals(roots.length + 2, buttons.size());
		for (int i = 0; i < roots.length; i++)
			assertEquals(roots[i].getPath(), buttons.get(i).getText());

		SwingUtilities.invokeAndWait(() -> buttons.get(0).doClick());
		assertEquals(roots[0].getCanonicalPath(), bar[0].getModel().getSelectedPath());
		SwingUtilities.invokeAndWait(() -> bar[0].selectButton(roots.length + 1));
		assertEquals(new File(home, "Documents").getPath(), bar[0].getModel().getSelectedPath());
		assertFalse(buttons.get(0).isSelected());
	}
}
