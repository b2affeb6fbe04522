/*
 * Listens for a dialog window having closed and then tells that dialog's controller to close as
 * well.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ClosedWindowListener
    extends WindowAdapter
{
    private final DialogWindow dialog;

    ClosedWindowListener(DialogWindow dialog)
    {
        super();
        this.dialog = dialog;
    }

    public final void windowClosed(WindowEvent event)
    {
        DialogWindow.getController(dialog).close();
    }
}
