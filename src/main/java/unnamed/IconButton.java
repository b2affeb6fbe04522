/*
 * Builds a button drawn as its bare icon, with no border, fill or focus mark, and with a hand
 * cursor.
 */
package unnamed;

import java.awt.Cursor;

import javax.swing.Icon;
import javax.swing.JButton;

/** A button showing only its icon. */
class IconButton extends JButton
{
    IconButton(Icon icon)
    {
        super(icon);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
