/*
 * Each action on the Next button goes to the dialog's onNextClicked, and this listener keeps no
 * state of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NextButtonListener implements ActionListener
{
    private final TrialRegistrationDialog dialog;

    NextButtonListener(TrialRegistrationDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        dialog.onNextClicked();
    }
}
