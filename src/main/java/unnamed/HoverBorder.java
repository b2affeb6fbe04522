package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.AbstractBorder;

/**
 * The border a FlatButton shows while the mouse is over it: a one pixel box in its shadow colour.
 */
class HoverBorder extends AbstractBorder
{
    private final FlatButton button;

    HoverBorder(FlatButton button)
    {
        this.button = button;
    }

    public final void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        Color oldColor = g.getColor();
        g.setColor(button.shadowColor);
        g.drawRect(x, y, w - 1, h - 1);
        g.setColor(oldColor);
    }
}
