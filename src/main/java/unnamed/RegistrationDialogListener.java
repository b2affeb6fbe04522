package unnamed;

/**
 * Keeps the texts of the trial registration in the current language.
 */
class RegistrationDialogListener extends ActionBase
{
    private final TrialRegistrationDialog dialog;

    RegistrationDialogListener(TrialRegistrationDialog dialog)
    {
        this.dialog = dialog;
    }

    public final void onTrigger()
    {
        dialog.refreshTexts();
    }
}
