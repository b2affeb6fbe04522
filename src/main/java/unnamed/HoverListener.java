package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows a FlatButton's hover border while the mouse is over the enabled button.
 */
class HoverListener extends MouseAdapter
{
    private final FlatButton button;

    HoverListener(FlatButton button)
    {
        this.button = button;
    }

    public final void mouseEntered(MouseEvent e)
    {
        if (button.isEnabled())
            button.setBorder(button.hoverBorder);
    }

    public final void mouseExited(MouseEvent e)
    {
        button.setBorder(button.emptyBorder);
    }
}
