package unnamed;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A check box and the field it governs: the field is enabled while the box is checked.
 */
class SelectionPanel extends JPanel
{
    final LineBorderCheckBox checkBox;
    final JTextField field = new JTextField(20);

    SelectionPanel(String text)
    {
        checkBox = new LineBorderCheckBox(text);
        add(checkBox);
        add(field);
        checkBox.addItemListener(new ItemChangeListener(this));
        onSelectionChanged();
    }

    void onSelectionChanged()
    {
        field.setEnabled(checkBox.isSelected());
    }
}
