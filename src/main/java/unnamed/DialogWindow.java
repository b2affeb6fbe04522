package unnamed;

import javax.swing.JDialog;

/**
 * A dialog opened on behalf of another, its controller: once it is closed, its controller
 * closes too.
 */
class DialogWindow extends JDialog
{
    private final BaseDialog controller;

    DialogWindow(BaseDialog controller)
    {
        super(controller);
        this.controller = controller;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new ClosedWindowListener(this));
    }

    static BaseDialog getController(DialogWindow window)
    {
        return window.controller;
    }
}
