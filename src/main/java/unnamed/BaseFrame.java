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

    /**
     * A frame shown before it was laid out takes its preferred size, in the middle of the screen.
     */
    public void setVisible(boolean visible)
    {
        if (visible && !isDisplayable())
        {
            pack();
            setLocationRelativeTo(null);
        }
        super.setVisible(visible);
    }
}
