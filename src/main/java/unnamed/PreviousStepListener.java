/*
 * Steps the wizard back by reading currentStep and asking gotoStep for the step before it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The wizard's Previous button: back one step.
 */
public class PreviousStepListener implements ActionListener
{
	private final BackupSetWizard owner;

	public PreviousStepListener(BackupSetWizard owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e)
	{
		// currentStep is read at each click, so two clicks go back two steps.
		owner.gotoStep(owner.currentStep - 1);
	}
}
