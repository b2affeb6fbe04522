package unnamed;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A panel with one text field, whose typed keys go to KeyHandler.
 */
class TextInputPanel extends JPanel
{
    final JTextField textField = new JTextField(20);

    TextInputPanel()
    {
        add(textField);
        textField.addKeyListener(new KeyTypedListener(this));
    }
}
