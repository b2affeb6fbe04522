package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the Outlook Express shortcut (its check box or its button) toggles its folders in the backup set.
 */
public class OutlookExpressClickListener extends MouseAdapter
{
	private final BackupSourcePanel2 owner;

	public OutlookExpressClickListener(BackupSourcePanel2 owner)
	{
		this.owner = owner;
	}

	public final void mouseClicked(MouseEvent e)
	{
		owner.contactsList.toggle();
	}
}
