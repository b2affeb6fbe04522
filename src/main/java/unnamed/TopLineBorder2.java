package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * <p>
 * Title: TopLineBorder2.java
 * </p>
 * <p>
 * Description: Empty border that draws a single line along its top edge
 * </p>
 */
class TopLineBorder2
  extends EmptyBorder
{
  private final PaintTheme theme;

  TopLineBorder2(PaintTheme theme, int t, int l, int b, int r)
  {
    super(t, l, b, r);
    this.theme = theme;
  }

  /**
   * Draws one line along the top in the theme's line color. It then restores the color and
   * translation so later painting is unaffected.
   */
  public final void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
  {
    Color oldColor = g.getColor();
    g.translate(x, y);
    g.setColor(this.theme.lineColor);
    // The last pixel column is w - 1. With w = 100 the line covers x 0 to 99.
    g.drawLine(0, 0, w - 1, 0);
    g.translate(-x, -y);
    g.setColor(oldColor);
  }
}
