package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.UIManager;

/**
 * A tab button: a SegmentButton that a TabBorder draws.
 */
class TabPane extends SegmentButton
{
    TabPane(String text, ButtonGroup group)
    {
        super(text, group);
        setBorder(new TabBorder(this, UIManager.getColor("controlShadow")));
    }
}
