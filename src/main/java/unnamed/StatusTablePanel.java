package unnamed;

import com.ixdaria.acb.ui.UIRes;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * A status table: its first column holds a status (successText, warningText or errorText), which
 * StatusCellRenderer draws as the status icon, in the table's font.
 */
class StatusTablePanel extends JPanel
{
    static final Icon successIcon = UIManager.getIcon("OptionPane.informationIcon");
    static final Icon warningIcon = UIManager.getIcon("OptionPane.warningIcon");
    static final Icon errorIcon = UIManager.getIcon("OptionPane.errorIcon");
    final String successText = UIRes.instance.getString("SUCCESS");
    final String warningText = UIRes.instance.getString("WARNING");
    final String errorText = UIRes.instance.getString("ERROR");
    final JTable table = new JTable();
}
