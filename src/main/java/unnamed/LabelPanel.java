package unnamed;

import javax.swing.JPanel;

/**
 * The panel that owns an OwnedLabel.
 */
class LabelPanel extends JPanel
{
}
