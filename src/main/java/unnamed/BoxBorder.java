package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * <p>
 * Title: BoxBorder.java
 * </p>
 * <p>
 * Description: Empty border that draws a one pixel box with open corners
 * </p>
 */
class BoxBorder
  extends EmptyBorder
{
  private final TextLabel2 theme;

  BoxBorder(TextLabel2 theme, int t, int l, int b, int r)
  {
    super(t, l, b, r);
    this.theme = theme;
  }

  /**
   * The top and side lines stop one pixel short of the corners, leaving those pixels unpainted.
   * The bottom line runs the full width. With w = 10 the top covers x 1 to 8.
   */
  public final void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
  {
    Color oldColor = g.getColor();
    g.setColor(this.theme.borderColor);
    g.translate(x, y);
    g.drawLine(1, 0, w - 2, 0);
    g.drawLine(0, 1, 0, h - 2);
    g.drawLine(0, h - 1, w - 1, h - 1);
    g.drawLine(w - 1, 1, w - 1, h - 2);
    g.translate(-x, -y);
    g.setColor(oldColor);
  }
}
