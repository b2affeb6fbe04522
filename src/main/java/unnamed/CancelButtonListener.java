/*
 * Closes and releases the trial registration dialog given at construction each time its button
 * fires, and keeps no other state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Cancel closes the trial registration.
 */
class CancelButtonListener implements ActionListener
{
    private final TrialRegistrationDialog dialog;

    CancelButtonListener(TrialRegistrationDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        dialog.dispose();
    }
}
