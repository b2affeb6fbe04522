package unnamed;

import java.awt.Color;

import javax.swing.JPasswordField;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

/**
 * The entry field of the forms, a password field (getPassword) framed by a ComponentBorder.
 */
public class BaseTextField extends JPasswordField
{
    /** Border colour while enabled. */
    protected Color borderColor = UIManager.getColor("controlDkShadow");
    /** Border colour while disabled. */
    protected Color disabledBorderColor = UIManager.getColor("controlShadow");

    public BaseTextField()
    {
        setBorder(new CompoundBorder(new ComponentBorder(this), new EmptyBorder(1, 3, 1, 3)));
    }

    public final void setBorderColor(Color color)
    {
        borderColor = color;
        repaint();
    }

    public final void setTextBorder(Color color)
    {
        setBorderColor(color);
    }
}
