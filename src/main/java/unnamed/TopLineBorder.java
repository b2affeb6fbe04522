package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * Border that draws only a single top line in a given color and nothing else.
 */
class TopLineBorder extends EmptyBorder {
  private final TrialRegistrationDialog colors;

  TopLineBorder(TrialRegistrationDialog colors, int top, int left, int bottom, int right) {
    super(top, left, bottom, right);
    this.colors = colors;
  }

  /**
   * Only the top edge is painted, in the dialog's panelColor. The insets given to the constructor
   * still reserve empty space on all sides. The old color is restored for later painting.
   */
  public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    Color oldColor = g.getColor();
    g.setColor(colors.panelColor);
    g.drawLine(x, y, x + width - 1, y);
    g.setColor(oldColor);
  }
}
