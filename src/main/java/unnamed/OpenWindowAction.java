/*
 * On each action event, creates a new dialog for the stored header owner and shows it, so every
 * trigger opens a fresh window.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenWindowAction
    implements ActionListener
{
    private final HeaderOwner owner;

    OpenWindowAction(HeaderOwner owner)
    {
        super();
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event)
    {
        new OpenWindowDialog(owner).setVisible(true);
    }
}
