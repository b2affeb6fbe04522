package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OptionAction extends AbstractAction
{
    private final SourceSelectionDialog dialog;

    OptionAction(SourceSelectionDialog dialog, String text)
    {
        super(text);
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event)
    {
        // Deselects, recursively, whatever the table action group has selected now; text is the
        // action's label.
        dialog.deselectRecursively(dialog.tableActionGroup.getSelection());
    }
}
