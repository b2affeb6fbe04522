/*
 * Builds a grid of a destination-type combo box, a path field and a browse button, and fills them
 * from the BackupSetEntry. The entry changes only when applySettings copies the fields back, so
 * validateInput is meant to run before it. The browse button opens a directory chooser that starts
 * at the typed path.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The destination step of the wizard: the kind of destination of the set's entry and its folder.
 */
public class DestinationPanel extends ThemedComponent2
{
	/** The kinds of destination: a folder of this machine, or the backup server itself. */
	static final String[] TYPES = { "LOCAL", "SERVER" };

	/**
	 * Read in the constructor and written only by applySettings; edits stay in the fields until
	 * then.
	 */
	final BackupSetEntry entry;

	JComboBox typeBox = new JComboBox(TYPES);
	JTextField pathField = new JTextField(20);
	ThemedComponent browseButton = new ThemedComponent(UIRes.instance.getString("BROWSE"));

	public DestinationPanel(BackupSetEntry entry)
	{
		super(UIRes.instance.getString("DESTINATION"));
		this.entry = entry;

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.setOpaque(false);
		// Two rows of cells: the labels sit in column 0 and the combo box spans columns 1 and 2.
		// Only the path field has horizontal weight, so it stretches while the browse button keeps
		// its size.
		panel.add(new JLabel(UIRes.instance.getString("TYPE") + ":"), new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		panel.add(typeBox, new GridBagConstraints(1, 0, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0));
		panel.add(new JLabel(UIRes.instance.getString("PATH") + ":"), new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		panel.add(pathField, new GridBagConstraints(1, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		panel.add(browseButton, new GridBagConstraints(2, 1, 1, 1, 0, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		setContent(panel);

		// With no stored type, the combo box keeps its first item, LOCAL.
		if (entry.getDestinationType() != null)
			typeBox.setSelectedItem(entry.getDestinationType());
		pathField.setText(entry.getDestinationPath());
		browseButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Only directories can be picked, and approving one replaces the text of the path
				// field.
				JFileChooser chooser = new JFileChooser(pathField.getText());
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (chooser.showOpenDialog(DestinationPanel.this) == JFileChooser.APPROVE_OPTION)
					pathField.setText(chooser.getSelectedFile().getPath());
			}
		});
	}

	public final void setDestinationType(String type)
	{
		typeBox.setSelectedItem(type);
	}

	public final void setDestinationPath(String path)
	{
		pathField.setText(path);
	}

	/**
	 * A local destination needs a folder path; otherwise a message shows and false comes back.
	 */
	public final boolean validateInput()
	{
		// Passes unless the type is LOCAL and the trimmed path is empty. For example, SERVER with
		// an empty path passes, while LOCAL with only spaces fails.
		if (!"LOCAL".equals(typeBox.getSelectedItem()) || !"".equals(pathField.getText().trim()))
			return true;

		MessageDialog md = new MessageDialog((Dialog) SwingUtilities.getWindowAncestor(this),
				UIRes.instance.getString("PLEASE_SELECT_DESTINATION"), 2);
		md.setVisible(true);
		return false;
	}

	public final void applySettings()
	{
		entry.setDestinationType((String) typeBox.getSelectedItem());
		// The text is trimmed, then passed through File, so the stored path takes File's
		// normalized form; an empty field stores an empty path.
		entry.setDestinationPath(new File(pathField.getText().trim()).getPath());
	}
}
