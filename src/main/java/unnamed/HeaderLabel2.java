package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JLabel;

/** The divider of VolumeSidebar between the volume buttons and the folder shortcuts, in its foreground color. */
class HeaderLabel2 extends JLabel
{
    private final VolumeSidebar owner;

    HeaderLabel2(VolumeSidebar owner)
    {
        this.owner = owner;
    }

    public final Dimension getPreferredSize()
    {
        return new Dimension(owner.getWidth(), 9);
    }

    protected final void paintComponent(Graphics g)
    {
        g.setColor(getForeground());
        g.drawLine(4, getHeight() / 2, getWidth() - 5, getHeight() / 2);
    }
}
