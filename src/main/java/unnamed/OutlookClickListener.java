package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the Outlook shortcut (its check box or its button) toggles its folders in the backup set.
 */
public class OutlookClickListener extends MouseAdapter
{
	private final BackupSourcePanel2 owner;

	public OutlookClickListener(BackupSourcePanel2 owner)
	{
		this.owner = owner;
	}

	public final void mouseClicked(MouseEvent e)
	{
		owner.outlookList.toggle();
	}
}
