package unnamed;

import java.awt.Color;

import javax.swing.JPanel;

/**
 * A list panel: besides its background and foreground it keeps the alternate row background and
 * the selection colours.
 */
public class BasePanel extends JPanel
{
    protected Color alternateBackground;
    protected Color selectionForeground;
    protected Color selectionBackground;

    public final void setAlternateBackground(Color color)
    {
        alternateBackground = color;
    }

    public final void setSelectionForeground(Color color)
    {
        selectionForeground = color;
    }

    public final void setSelectionBackground(Color color)
    {
        selectionBackground = color;
    }
}
