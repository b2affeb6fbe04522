package unnamed;

import javax.swing.JButton;

/**
 * The push button of the windows.
 */
public class BaseComponent extends JButton
{
    public BaseComponent()
    {
        super();
    }

    public BaseComponent(String text)
    {
        super(text);
    }

    /**
     * Draws the text in the given font style, such as Font.BOLD.
     */
    public final void applyStyle(int style)
    {
        setFont(getFont().deriveFont(style));
    }
}
