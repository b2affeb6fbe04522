package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Follows a SidebarRadioButton's selection: redraws it as selected or not, and a selected button puts its path in the model. */
class SelectionListener implements ChangeListener
{
    private final SidebarRadioButton button;

    SelectionListener(SidebarRadioButton button)
    {
        this.button = button;
    }

    public final void stateChanged(ChangeEvent event)
    {
        boolean selected = button.isSelected();
        if (selected == button.selected)
            return;
        button.setSelectedAppearance(selected);
        if (selected && button.model != null)
            button.model.setSelectedPath(button.path);
    }
}
