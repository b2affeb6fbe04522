package unnamed;

import java.util.ArrayList;

/**
 * The check box beside a shortcut of the source panel. It stands for a list of folders, and is
 * checked while all of them are sources of the panel's backup set; toggle adds or removes them.
 */
public class SourceList extends LineBorderCheckBox
{
	private final BackupSourcePanel owner;
	private ArrayList fileList = new ArrayList();

	public SourceList(BackupSourcePanel owner)
	{
		this.owner = owner;
		setOpaque(false);
	}

	public final void setFileList(ArrayList list)
	{
		fileList = list;
		refresh();
	}

	/**
	 * Checked when the list is not empty and each of its folders is a source of the set.
	 */
	public final boolean isListSelected()
	{
		return !fileList.isEmpty() && owner.config.getSelectedSources().containsAll(fileList);
	}

	public final void refresh()
	{
		setSelected(isListSelected());
	}

	/**
	 * Removes the folders from the set's sources when all are there, else adds those missing.
	 */
	public final void toggle()
	{
		if (!isEnabled())
			return;

		ArrayList sources = owner.config.getSelectedSources();

		if (isListSelected())
			sources.removeAll(fileList);
		else
			for (int i = 0; i < fileList.size(); i++)
				if (!sources.contains(fileList.get(i)))
					sources.add(fileList.get(i));

		refresh();
	}
}
