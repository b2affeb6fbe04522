package unnamed;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JRadioButton;

/**
 * The sidebar radio button that DividerBorder draws; VolumeSidebarButton is the sidebar button itself.
 */
public abstract class SidebarRadioButton extends JRadioButton
{
    // Colors for control
    protected Color         accentColor     = new Color(0x10, 0x7c, 0xd8);

    protected SidebarRadioButton()
    {
        super();
    }

    protected SidebarRadioButton(String text, Icon icon)
    {
        super(text, icon);
    }
}
