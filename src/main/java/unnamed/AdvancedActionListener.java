package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

/**
 * Opens the source selection dialog on the panel's backup set, over the panel's window; when it
 * closes, the shortcuts show the set's sources again.
 */
public class AdvancedActionListener implements ActionListener
{
	private final BackupSourcePanel2 owner;

	public AdvancedActionListener(BackupSourcePanel2 owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e)
	{
		open(owner, (BackupSetInfo) owner.config);

		owner.desktopList.refresh();
		owner.documentsList.refresh();
		owner.favoritesList.refresh();
		owner.outlookList.refresh();
		owner.contactsList.refresh();
	}

	/**
	 * Opens the source selection dialog on the set over the panel's window, and returns when it
	 * closes.
	 */
	static void open(Component panel, BackupSetInfo set)
	{
		Window window = SwingUtilities.getWindowAncestor(panel);
		if (window instanceof Dialog)
			new SourceSelectionDialog((Dialog) window, set).setVisible(true);
		else if (window instanceof Frame)
			new SourceSelectionDialog((Frame) window, set).setVisible(true);
		else
			new SourceSelectionDialog(set).setVisible(true);
	}
}
