package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * Label with a fixed preferred size of 468 x 61.
 */
class HeaderLabel extends JLabel {
  private final HeaderOwner owner;

  HeaderLabel(HeaderOwner owner) {
    this.owner = owner;
  }

  /**
   * Fixed regardless of text or icon, so the layout always reserves the same area.
   */
  public final Dimension getPreferredSize() {
    return new Dimension(468, 61);
  }
}
