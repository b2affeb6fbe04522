/*
 * A one-page dialog for editing the sources, directory filters and file patterns of the user's
 * first backup set. initialize copies those settings into a temporary set that the source panel
 * binds to, so the real set changes only when saved. onNext validates the panel and copies the
 * settings back onto the user's first set. It then writes the user's config, saves the connection
 * settings and completes the dialog through the base class.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class SourceSelectionWizard extends BaseDialog
{
	JPanel panel = new JPanel();
	BorderLayout layout = new BorderLayout();

	BackupSourcePanel sourcePanel = null;

	BackupSetInfo sourceBackupSet = null;

	final Dimension wizardSize = new Dimension(350, 300);
	
	public SourceSelectionWizard()
	{
		initialize();
	}

	public SourceSelectionWizard(final Frame owner)
	{
		super(owner);
		initialize();
	}
  
// INITIALIZATION ===========================================

	private final void initialize()
	{
		// Without a current user or a set of theirs, no panel is built and the dialog gets no
		// content.
		LicenseState userInfo = BackupSetUtil.getCurrentUser();
		
		if (userInfo == null || BackupSetUtil.getFirstBackupSet(userInfo) == null)
			return;

		sourceBackupSet = copyBackupSet(BackupSetUtil.getFirstBackupSet(userInfo));

		if (BuildFlags.isAdvancedUi)
			sourcePanel = new AdvancedSourcePanel(sourceBackupSet);
		else
			sourcePanel = new BackupSourcePanel2(sourceBackupSet);

		// The final (top) panel

		panel.setLayout(layout);
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.setOpaque(false);
		panel.add(sourcePanel, BorderLayout.CENTER);

		setTitle(UIRes.instance.getString("BACKUP_SOURCE"));
		setContent(panel);
		okButton.setText(UIRes.instance.getString("SAVE"));
		setDialogSize(wizardSize);
	}

	protected final BackupSetInfo copyBackupSet(BackupSetInfo src)
	{
		AppContext pcc = BrandingResources.getProductState();

		if (pcc == null)
			return null;

		// setup a tmp backup set for objects to bind to
		BackupSetInfo backupSet = new BackupSetInfo(pcc);

		copySettings(src, backupSet);

		return backupSet;
	}
	
	protected final void copySettings(BackupSetInfo src, BackupSetInfo trg)
	{
		ArrayList sources = src.getSources();
		ArrayList dirSrcs = src.getDirectoryFilters();
		ArrayList dirExcs = src.getDirectoryExclusions();
		String fExcs = src.getFileExclusions();
		String fSrcs = src.getFileFilters();
		String fIncs = src.getFileInclusions();

		// New lists are made so the temporary set and the real set don't share list objects; the
		// elements themselves are shared. The pattern strings below are assigned directly.
		trg.setSources(new ArrayList(sources));
		trg.setDirectoryFilters(new ArrayList(dirSrcs));
		trg.setDirectoryExclusions(new ArrayList(dirExcs));

		// file patterns
		trg.setFileExclusions(fExcs);
		trg.setFileFilters(fSrcs);
		trg.setFileInclusions(fIncs);
	}

	protected final void disableNavigation()
	{
		okButton.setEnabled(false);
		cancelButton.setEnabled(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	protected final void enableNavigation()
	{
		okButton.setEnabled(true);
		cancelButton.setEnabled(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	protected final void onStart()
	{
	}

	protected final void onNext()
	{
		// On failed validation the dialog stays open and nothing is saved. Without a panel there
		// is no set to save, which is told as a missing user.
		if (sourcePanel != null && !sourcePanel.validateSelection())
			return;
		
		// A null panel forces userInfo to null, so the missing-panel case shows the same message
		// as a missing user.
		LicenseState userInfo = sourcePanel == null ? null : BackupSetUtil.getCurrentUser();

		if (userInfo == null)
		{
			MessageDialog md = new MessageDialog(this, UIRes.instance.getString("CANT_CONNECT"), 0);
			md.setVisible(true);
			return;
		}

		// copy changes to first (user) backup set
		BackupSetInfo backupSource = BackupSetUtil.getFirstBackupSet(userInfo);
		copySettings(sourceBackupSet, backupSource);

		try
		{
			disableNavigation();
			BackupSetUtil.saveUser(userInfo, userInfo.getConfigFile());
		}
		catch (Exception ex)
		{
			MessageDialog md = new MessageDialog(this, UIRes.instance.getString("CANT_CONNECT"), 0);
			md.setVisible(true);
			return;
		}
		finally
		{
			// Re-enables the buttons even when the save failed and returned.
			enableNavigation();
		}

		// save connection settings
		ConnectionSettings2 csets = BrandingResources.getProductState().getConnectionSettings();

		// With no connection settings this returns before onComplete, so the dialog stays open.
		if (csets == null)
			return;

		try
		{
			csets.save();
		}
		catch (IOException ex)
		{
			MessageDialog md = new MessageDialog(this, ex.getMessage(), 0);
			md.setVisible(true);
		}

		// Also reached after a failed connection-settings save, once its message has been shown.
		super.onComplete();
	}
}
