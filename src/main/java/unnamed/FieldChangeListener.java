package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Any edit of the Windows logon fields updates the dialog's OK button.
 */
public class FieldChangeListener implements DocumentListener
{
	private final WindowsAuthDialog owner;

	public FieldChangeListener(WindowsAuthDialog owner)
	{
		this.owner = owner;
	}

	public final void insertUpdate(DocumentEvent e)
	{
		owner.updateOkButton();
	}

	public final void removeUpdate(DocumentEvent e)
	{
		owner.updateOkButton();
	}

	public final void changedUpdate(DocumentEvent e)
	{
		owner.updateOkButton();
	}
}
