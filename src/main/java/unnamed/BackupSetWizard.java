/*
 * Builds or completes the current user's first backup set through three pages: sources, schedule
 * and destination. initialize loads that set, gives it defaults through initBackupSet when it is
 * new or has no usable id, and binds the three panels to it. onNext moves currentStep forward one
 * step through gotoStep. gotoStep checks the page being left, swaps the panel shown in wizardPanel
 * and relabels the OK button. saveBackupSet applies the panels' settings, stores the set in the
 * user's list and config, then records the destination entry under the set's id in the connection
 * settings.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;
import com.ixdaria.afc.util.WindowsUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class BackupSetWizard extends BaseDialog
{
	final String backupSetTitle = UIRes.instance.getString("BACKUP_SET");

	ThemedComponent previousButton = new ThemedComponent(UIRes.instance.getString("PREVIOUS"));
	JPanel wizardPanel = new JPanel();
	BorderLayout wizardLayout = new BorderLayout();

	BackupSourcePanel sourcePanel = null;
	SchedulePanel schedulePanel = null;
	DestinationPanel destinationPanel = null;

	/**
	 * onNext adds one to currentStep, so these values must stay consecutive and in this order.
	 * STEP_FINISH has no page of its own; it saves and closes the dialog.
	 */
	final int STEP_SOURCE = 0;
	final int STEP_SCHEDULE = 1;
	final int STEP_DESTINATION = 2;
	final int STEP_FINISH = 3;

	int currentStep = STEP_SOURCE;

	// current backup set
	BackupSetInfo backupSet = null;

	// current backup source  
	BackupSetEntry sourceSelection = null;

	/**
	 * Set only when the license gives a default destination. The schedule page then saves and
	 * closes on OK instead of showing the destination page.
	 */
	protected boolean editing = false;

	final Dimension wizardSize = new Dimension(347, 302);
	
	public BackupSetWizard()
	{
		initialize();
	}

	public BackupSetWizard(final Frame owner)
	{
		super(owner);
		initialize();
	}
  
// INITIALIZATION ===========================================

	private final void initialize()
	{
		previousButton.addActionListener(new PreviousStepListener(this));
			
		// With no current user this returns before any panel is built, so all three panels stay
		// null; onNext checks for that case.
		LicenseState userInfo = BackupSetUtil.getCurrentUser();
		
		if (userInfo == null)
			return;

		backupSet = BackupSetUtil.getFirstBackupSet(userInfo);

		if (backupSet == null)
		{
			// first backup set
			backupSet = new BackupSetInfo(BrandingResources.getProductState());
			initBackupSet();
		}
		else
		{
			// existing backup set without an id
			if (backupSet.getId() == null
					|| "".equals(backupSet.getId()) || "0".equals(backupSet.getId()))
				initBackupSet();
		}

		if (BuildFlags.isAdvancedUi)
			sourcePanel = new AdvancedSourcePanel(backupSet);
		else
			sourcePanel = new BackupSourcePanel2(backupSet);

		schedulePanel = new SchedulePanel(backupSet);

		// Starts as an empty entry that the destination panel fills. saveBackupSet stores it in
		// the connection settings under the set's id.
		sourceSelection = new BackupSetEntry();

		destinationPanel = new DestinationPanel(sourceSelection);

		// preset destination skips the destination step
		LicenseInfo licInfo = BrandingResources.getProductState().getLicenseInfo();

		if (licInfo != null && licInfo.hasDefaultDestination())
		{
			destinationPanel.setDestinationType(licInfo.getDefaultDestinationType());
			destinationPanel.setDestinationPath(licInfo.getDefaultDestinationPath());
			editing = true;
		}

		wizardPanel.setLayout(wizardLayout);
		wizardPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		wizardPanel.setOpaque(false);

		// Coming from the initial step, the source case validates nothing; it only shows the
		// source panel and hides Previous.
		gotoStep(STEP_SOURCE);

		setTitle(UIRes.instance.getString("NEW_BACKUP_SET_WIZARD"));
		setContent(wizardPanel);
		okButton.setText(UIRes.instance.getString("NEXT"));
		// Whatever buttons the base dialog placed here are dropped, so only Previous and OK
		// remain.
		buttonPanel.removeAll();
		buttonPanel.add(previousButton);
		buttonPanel.add(okButton);

		setDialogSize(wizardSize);
	}

	/**
	 * Gives a new or id-less set its defaults: the id is the current time in milliseconds, so it
	 * is never null or empty afterwards. The block size is 131072 bytes. The set gets one schedule
	 * built from ScheduleTime(20, 0, -1) and a DAYS, 7 retention policy. Cleanup is set to
	 * frequency 1, offset 0 and 7 days.
	 */
	protected final void initBackupSet()
	{
		backupSet.setName(backupSetTitle);

		// set type
		backupSet.setType("FILE");
		
		// set id from the current time
		backupSet.setId(Long.toString(System.currentTimeMillis()));

		backupSet.setActive(true);
		backupSet.setCompressed(false);

		backupSet.setEncryption(new EncryptionSetting(false, false, ""));
			
		backupSet.setVolumeShadowCopy("N");

		// block size
		backupSet.setBlockSize(131072L);

		// Stays empty on other systems, or when the registry gives nothing, which sends control to
		// the user.home fallback. For example, a home of /home/u gives the source
		// /home/u/Documents.
		String docPath = "";
		
		// on Windows, the default source is the Personal shell folder
		if (BuildFlags.isWindows)
		{
			WindowsUtil wutil = new WindowsUtil();
			docPath = wutil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Personal");

			if (docPath != null && !"".equals(docPath))
				docPath = wutil.CovertEnvPathToFilePath(docPath);
		}
		
		if (docPath != null && !"".equals(docPath))
			backupSet.addSource(docPath);
		else
		{
			// default
			String userHome = System.getProperty("user.home");

			// When user.home is also unset, the set is left with no source.
			if (userHome != null && !"".equals(userHome))
				backupSet.addSource(new File(new File(userHome), "Documents").getPath());
		}
		
		// add schedule list entry
		BackupSchedule sched = new BackupSchedule(); 

		sched.setTime(new ScheduleTime(20, 0, -1));
		sched.setName(UIRes.instance.getString("BACKUP_SCHEDULE"));
		backupSet.getSchedules().add(sched);

		backupSet.setScheduleEnabled(true);
	
		AppContext pcc = BrandingResources.getProductState();

		if (pcc != null)
		{
			File jpath = pcc.getJavaHome();

			if (jpath != null)
			{
				backupSet.setJavaHome(jpath.getPath());
			}
		}

		backupSet.setRetentionPolicy(new HostConfig("DAYS", 7));

		if (!BuildFlags.isWindows)
		{
			backupSet.setShadowCopyEnabled(false);
			backupSet.setWindowsPermissionsEnabled(false);
		}
		else // WINDOWS
		{
			// Shadow copy is on only for Windows builds that are none of non-admin, system service
			// or service-without-schedule.
			if (BuildFlags.isNonAdmin || BuildFlags.isSystemService || BuildFlags.isServiceNoSchedule)
				backupSet.setShadowCopyEnabled(false);
			else
				backupSet.setShadowCopyEnabled(true);

			backupSet.setWindowsPermissionsEnabled(true);
		}

		backupSet.setCleanupEnabled(true);
		
		backupSet.setCleanupFrequency(1);
		backupSet.setCleanupOffset(0);
		backupSet.setCleanupDays(7);
	}

// ====================================================

	protected final void gotoStep(int step)
	{
		// A failed validation returns before currentStep, the shown panel or the button label
		// change, so the user stays on the same page. Only the source, schedule and destination
		// pages reach the repaint and pack at the end.
		switch (step)
		{
			case STEP_SOURCE:
			{
				wizardPanel.removeAll();
				wizardPanel.add(sourcePanel, BorderLayout.CENTER);
				currentStep = step;
				previousButton.setVisible(false);
				okButton.setText(UIRes.instance.getString("NEXT"));
			}
			break;
			
			case STEP_SCHEDULE:
			{
				// The source selection is checked only when moving forward from the source page.
				// Coming back from the destination page skips that check.
				if (currentStep == STEP_SOURCE)
				{
					if (!sourcePanel.validateSelection())
						return;
				}

				wizardPanel.removeAll();
				wizardPanel.add(schedulePanel, BorderLayout.CENTER);
				currentStep = step;
				previousButton.setVisible(true);

				if (editing)
					okButton.setText(UIRes.instance.getString("SAVE"));
				else
					okButton.setText(UIRes.instance.getString("NEXT"));
			}
			break;

			case STEP_DESTINATION:
			{
				if (!schedulePanel.validateInput())
					return;

				// shortcut destination choosing if editing, and save it all
				if (editing)
				{
					// After save and dispose, the closed dialog is neither repainted nor packed again.
					saveBackupSet();
					super.setVisible(false);
					super.dispose(); 
					return;
				}
				
				wizardPanel.removeAll();
				wizardPanel.add(destinationPanel, BorderLayout.CENTER);
				currentStep = step;
				okButton.setText(UIRes.instance.getString("SAVE"));
			}
			break;

			case STEP_FINISH:
			{
				if (!destinationPanel.validateInput())
					return;

				saveBackupSet();
				super.setVisible(false);
				super.dispose(); 
			}
			return;
		}

		// repaint
		wizardPanel.updateUI();

		// resize
		pack();
	}

	/**
	 * Used around the blocking save so neither button can be pressed again while it runs, and a
	 * wait cursor shows meanwhile.
	 */
	protected final void disableNavigation()
	{
		previousButton.setEnabled(false);
		okButton.setEnabled(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	protected final void enableNavigation()
	{
		previousButton.setEnabled(true);
		okButton.setEnabled(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * The panels' settings are applied first. When no current user is found after that, nothing is
	 * stored and only a message is shown.
	 */
	protected final void saveBackupSet()
	{
		schedulePanel.applySettings();
		destinationPanel.applySettings();
		
		// add to the user's backup sets
		LicenseState userInfo = BackupSetUtil.getCurrentUser();

		if (userInfo == null)
		{
			MessageDialog md = new MessageDialog(this, UIRes.instance.getString("CANT_CONNECT"), 0);
			md.setVisible(true);
			return;
		}

		// The set takes the place of the loaded set of the same id, else it is appended. If
		// saveUser fails, the set stays in the in-memory list.
		ArrayList sets = userInfo.getBackupSets();
		// Linear search by id; backupSet's id is non-null here because initialize gives an id to
		// any set that lacks one. For example, with list ids [A, B]: id B stops at 1 and replaces
		// that entry, while id C stops at 2, the size, and is appended.
		int at = 0;
		while (at < sets.size() && !backupSet.getId().equals(((BackupSetInfo) sets.get(at)).getId()))
			at++;
		if (at < sets.size())
			sets.set(at, backupSet);
		else
			sets.add(backupSet);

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
			// Runs on success and on the failing path alike, so the buttons come back even after
			// the early return above.
			enableNavigation();
		}

		// Reached only after the user's config is written. A failure here shows the exception
		// text, but the backup set is already stored.
		ConnectionSettings2 csets = BrandingResources.getProductState().getConnectionSettings();

		if (csets == null || sourceSelection == null)
			return;

		csets.putEntry(backupSet.getId(), sourceSelection);

		try
		{
			csets.save();
		}
		catch (IOException ex)
		{
			MessageDialog md = new MessageDialog(this, ex.getMessage(), 0);
			md.setVisible(true);
		}
	}

	protected final void onStart()
	{
	}

	protected final void onComplete()
	{
	}

	/**
	 * Called for the OK button, which reads Next or Save depending on the page.
	 */
	protected final void onNext()
	{
		// Without a current user there are no steps and nothing to save: the user is told
		if (sourcePanel == null)
		{
			MessageDialog md = new MessageDialog(this, UIRes.instance.getString("CANT_CONNECT"), 0);
			md.setVisible(true);
			return;
		}

		// From the destination page this is STEP_FINISH, which validates, saves and disposes the
		// dialog.
		gotoStep(currentStep + 1);
	}
}
