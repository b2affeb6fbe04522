package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The source step of the advanced builds: the set's selected folders and files as a list, and the
 * Advanced button that opens the source selection dialog on the set.
 */
public class AdvancedSourcePanel extends BackupSourcePanel
{
	JList sourceList = new JList();
	AdvancedButton advancedButton = new AdvancedButton(UIRes.instance.getString("ADVANCED"));

	public AdvancedSourcePanel(BackupSetInfo backupSet)
	{
		super(backupSet);

		JPanel panel = new JPanel(new BorderLayout(0, 5));
		panel.setOpaque(false);
		panel.add(new JScrollPane(sourceList), BorderLayout.CENTER);
		panel.add(advancedButton, BorderLayout.SOUTH);
		setContent(panel);
		showSources();

		advancedButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				AdvancedActionListener.open(AdvancedSourcePanel.this, (BackupSetInfo) config);
				showSources();
			}
		});
	}

	final void showSources()
	{
		sourceList.setListData(((BackupSetInfo) config).getSelectedPaths().toArray());
	}
}
