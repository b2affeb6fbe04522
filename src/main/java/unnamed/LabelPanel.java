package unnamed;

import javax.swing.JPanel;

/**
 * A panel holding its own label, an OwnedLabel.
 */
class LabelPanel extends JPanel
{
    final OwnedLabel label = new OwnedLabel(this);

    LabelPanel()
    {
        add(label);
    }
}
