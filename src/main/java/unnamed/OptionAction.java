package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OptionAction extends AbstractAction
{
    private final SourceSelectionDialog dialog;

    OptionAction(SourceSelectionDialog sourceselectiondialog, String s)
    {
        super(s);
        dialog = sourceselectiondialog;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        // Deselects, recursively, whatever the table action group has selected now; s is the
        // action's label.
        dialog.deselectRecursively(dialog.tableActionGroup.getSelection());
    }
}
