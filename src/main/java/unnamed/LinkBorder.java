package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * Border of a link label: it underlines the label in the dialog's textColor, or in the label's
 * own colour when the theme gives none. The insets reserve empty space on all sides.
 */
class LinkBorder extends EmptyBorder
{
    private final TrialRegistrationDialog colors;

    LinkBorder(TrialRegistrationDialog colors, int top, int left, int bottom, int right)
    {
        super(top, left, bottom, right);
        this.colors = colors;
    }

    public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        Color oldColor = g.getColor();
        g.setColor(colors.textColor != null ? colors.textColor : c.getForeground());
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        g.setColor(oldColor);
    }
}
