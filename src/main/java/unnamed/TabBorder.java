package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.LineBorder;

/**
 * Border for a tab button: a bottom line, and a right separator on every tab but the last.
 */
class TabBorder extends LineBorder {
  private final TabPane tabPane;

  TabBorder(TabPane tabPane, Color borderColor) {
    super(borderColor);
    this.tabPane = tabPane;
  }

  public final void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
    Color old = g.getColor();
    g.setColor(lineColor);
    g.drawLine(x, y+h-1, x+w-1, y+h-1);

    // The last tab gets no right separator. The separator stops 3 px short of the top and bottom.
    if (TabPane.getIndex(tabPane) < TabPane.getCount(tabPane)-1)
      g.drawLine(x+w-1, y+3, x+w-1, y+h-4);

    g.setColor(old);
  }

  /**
   * Horizontal padding is a fixed 5 px, vertical padding equals the line thickness. The passed
   * Insets object is reused and returned.
   */
  public final Insets getBorderInsets(Component c, Insets insets) {
    insets.right = 5;
    insets.left = 5;
    insets.top = insets.bottom =  thickness;
    return insets;
  }
}
