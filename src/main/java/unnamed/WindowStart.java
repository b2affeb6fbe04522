package unnamed;

import javax.swing.SwingUtilities;

/**
 * Starts a window of the client on the settings of HOME: "wizard" the new backup set wizard,
 * "sources" the source selection of the user's first set, "trial" the trial registration.
 */
public class WindowStart
{
	public static final void main(String[] args)
	{
		if (args.length != 2 || !("wizard".equals(args[0]) || "sources".equals(args[0]) || "trial".equals(args[0])))
		{
			System.err.println("usage: WindowStart wizard|sources|trial HOME");
			System.exit(2);
		}
		load(args[1]);
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				show(args[0]);
			}
		});
	}

	static final void load(String home)
	{
		BrandingResources.setProductState(new ConfigStore(home, home));
	}

	/**
	 * Shows the window on the event thread; a wizard is modal, so this returns when it closes.
	 */
	static final void show(String window)
	{
		if ("wizard".equals(window))
			new BackupSetWizard().setVisible(true);
		else if ("sources".equals(window))
			new SourceSelectionWizard().setVisible(true);
		else
			TrialRegistrationDialog.showDialog();
	}
}
