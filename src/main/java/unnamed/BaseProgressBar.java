package unnamed;

import java.awt.Window;

import javax.swing.JProgressBar;

/**
 * A progress bar shown in the given window.
 */
public class BaseProgressBar extends JProgressBar
{
    protected final Window parent;

    public BaseProgressBar(Window parent)
    {
        super();
        this.parent = parent;
    }
}
