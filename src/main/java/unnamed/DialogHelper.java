package unnamed;

import java.awt.Dialog;

import javax.swing.JOptionPane;

/**
 * Asks what to do with a file whose decryption cannot start: retry with the key typed (1), skip
 * it (2) or cancel (0). A restore with no window to ask in (the command line) cancels.
 */
public class DialogHelper
{
	public static final UserChoice showChoiceDialog(Dialog parent)
	{
		if (parent == null)
			return new UserChoice(0, "");
		String input = JOptionPane.showInputDialog(parent, "The encryption key is incorrect. Enter the key, or leave it empty to skip the file.");
		if (input == null)
			return new UserChoice(0, "");
		return new UserChoice("".equals(input) ? 2 : 1, input);
	}
}
