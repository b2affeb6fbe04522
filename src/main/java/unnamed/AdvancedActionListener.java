package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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
		// SourceSelectionDialog opens here once it builds (issue 12).

		owner.desktopList.refresh();
		owner.documentsList.refresh();
		owner.favoritesList.refresh();
		owner.outlookList.refresh();
		owner.contactsList.refresh();
	}
}
