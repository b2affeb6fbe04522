/*
 * Draws a one-pixel line across the top and bottom edges of a component in the accent color of the
 * button it holds.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.AbstractBorder;

class DividerBorder extends AbstractBorder
{
    private final SidebarRadioButton button;

    DividerBorder( final SidebarRadioButton button )
    {
        this.button = button;
    }

    public final void paintBorder( Component component, Graphics g, int x, int y, int width, int height )
    {
        Color oldColor = g.getColor();

        g.setColor( this.button.accentColor );
        g.translate( x, y );

        g.drawLine( 0, 0, width, 0 );
        // Row height - 1 is the last row inside the border area; for a height of 20 the line lands
        // on row 19.
        g.drawLine( 0, height - 1, width, height - 1 );

        g.translate( -x, -y );
        g.setColor( oldColor );
    }
}
