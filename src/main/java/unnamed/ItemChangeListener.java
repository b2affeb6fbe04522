/*
 * Forwards every item state change to the owning SelectionPanel's onSelectionChanged, without
 * passing on the event itself.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemChangeListener
    implements ItemListener
{

    private final SelectionPanel owner;

    public final void itemStateChanged(ItemEvent event)
    {
        owner.onSelectionChanged();
    }

    ItemChangeListener(SelectionPanel panel)
    {
        owner = panel;
    }
}
