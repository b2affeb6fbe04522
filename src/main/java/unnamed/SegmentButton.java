package unnamed;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.UIManager;

/**
 * A button of a segmented bar: the buttons of one group stand side by side, each knowing its
 * place in the group, and an UnderlineBorder draws them.
 */
class SegmentButton extends JToggleButton
{
    private final ButtonGroup group;
    private final int index;

    SegmentButton(String text, ButtonGroup group)
    {
        super(text);
        this.group = group;
        index = group.getButtonCount();
        group.add(this);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setBorder(new UnderlineBorder(this, UIManager.getColor("controlShadow")));
    }

    static int getIndex(SegmentButton button)
    {
        return button.index;
    }

    static int getCount(SegmentButton button)
    {
        return button.group.getButtonCount();
    }
}
