package unnamed;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A check box and the field it governs: on each change of the box (ItemChangeListener) the field
 * is enabled while the box is checked.
 */
class SelectionPanel extends JPanel
{
    final LineBorderCheckBox checkBox = new LineBorderCheckBox();
    final JTextField field = new JTextField(20);

    void onSelectionChanged()
    {
        field.setEnabled(checkBox.isSelected());
    }
}
