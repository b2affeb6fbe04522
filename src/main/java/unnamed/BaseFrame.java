package unnamed;

import javax.swing.JFrame;

/**
 * The frame of a window that stands alone, such as the trial registration.
 */
public class BaseFrame extends JFrame
{
    public BaseFrame()
    {
        super();
    }
}
