package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenWindowAction
    implements ActionListener
{
    private final HeaderOwner owner;

    OpenWindowAction(HeaderOwner headerowner)
    {
        super();
        owner = headerowner;
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        // Each action builds a new dialog; none is kept or reused.
        new OpenWindowDialog(owner).setVisible(true);
    }
}
