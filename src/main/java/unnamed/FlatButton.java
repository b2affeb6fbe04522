/*
 * Swing button that draws no border or filled background of its own and sizes itself tightly
 * around its icon. A HoverBorder and a HoverListener are attached to show a border while the
 * pointer is over it. setEnabled clears that border again.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EmptyBorder;

/**
 * Subclassed JButton with a hover border only.
 *
 */
public class FlatButton
    extends JButton
{
    /**
     * Read from the look and feel once per instance; setShadowColor can replace it later.
     */
    protected Color         shadowColor     = UIManager.getColor("Button.darkShadow");
    protected Insets        margin          = new Insets(1, 1, 1, 1);
    protected EmptyBorder   emptyBorder     = new EmptyBorder(0, 0, 0, 0);
    /**
     * Created per button and bound to it, so each button has its own hover border.
     */
    protected AbstractBorder hoverBorder         = new HoverBorder(this);

    public FlatButton()
    {
        super();
        // The empty border is the resting state that the hover border swaps in and out of.
        setBorder(emptyBorder);
        setContentAreaFilled(false);
        setFocusPainted(false);
                
        // Add hover border
        addMouseListener(new HoverListener(this));
    }

    public FlatButton(Icon icon)
    {
        this();
        setIcon(icon);
    }

    /**
     * Both getInsets overloads return the one shared margin object and ignore any Insets passed
     * in, so layout always sees a 1-pixel inset.
     */
    public final Insets getInsets()
    {
        return margin;
    }

    public final Insets getInsets(Insets insets)
    {
        return margin;
    }

    /**
     * Needs an icon: getIcon returns null without one, and this call then throws. A 16x16 icon
     * gives 16+1+1 by 16+1+1, that is 18x18.
     */
    public final Dimension getPreferredSize()
    {
        Icon icon = getIcon();

        int width = icon.getIconWidth() + margin.left + margin.right;
        int height = icon.getIconHeight() + margin.top + margin.bottom;
        return new Dimension(width, height);
    }

    public final Point getToolTipLocation(MouseEvent event)
    {
        Point point = new Point();
        // The tooltip's y is fixed at -20, above the top edge; x is the button's left edge (the
        // location is in the button's own coordinates).
        if(point != null) point.y = -20;
        return point;
    }

    /**
     * Resetting the border here clears a hover border left showing when the button is disabled
     * while the pointer is over it.
     */
    public final void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        setBorder(emptyBorder);
    }

    /**
     * Setting the same image as the pressed icon keeps the picture unchanged while the button is
     * held down.
     */
    public final void setIcon(Icon icon)
    {
        super.setIcon(icon);
        super.setPressedIcon(icon);
    }


    public final void setShadowColor(Color color)
    {
        shadowColor = color;
    }
}
