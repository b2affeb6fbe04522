package unnamed;

import javax.swing.JLabel;

/** The caption over SourceSelectionDialog's tree and table. */
class HintLabel extends JLabel
{
    HintLabel(String text)
    {
        super(text);
    }
}
