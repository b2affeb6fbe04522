/*
 * Forwards an action to the static HeaderOwner.execute, passing the owner given at construction.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExecuteListener implements ActionListener
{
    private final HeaderOwner owner;

    ExecuteListener(HeaderOwner owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event)
    {
        HeaderOwner.execute(owner);
    }
}
