package unnamed;

import javax.swing.JLabel;

/**
 * The text label of the forms.
 */
public class TextLabel extends JLabel
{
    public TextLabel()
    {
        super();
    }

    public TextLabel(String text)
    {
        super(text);
    }
}
