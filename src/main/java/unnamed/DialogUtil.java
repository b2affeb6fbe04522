package unnamed;

import java.awt.Dialog;

import javax.swing.JOptionPane;

/**
 * Asks whether a restored file replaces the one already there. The answer is 0 yes, 1 no, 2 yes to
 * all, 3 no to all, 4 cancel. A restore with no window to ask in (the command line) keeps the file
 * and every later one.
 */
public class DialogUtil
{
	public static final int showOverwriteDialog(Dialog parent, String path)
	{
		if (parent == null)
			return 3;
		String[] options = {"Yes", "No", "Yes to all", "No to all", "Cancel"};
		int answer = JOptionPane.showOptionDialog(parent, "Overwrite " + path + "?", "Restore", JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
		return answer == -1 ? 4 : answer;
	}
}
