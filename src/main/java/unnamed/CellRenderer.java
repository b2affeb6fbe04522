/*
 * One panel instance renders every tree and table cell. Each call first resets the check box,
 * icon, text and selection fill, then fills them from the value, so nothing carries over from the
 * previously drawn cell.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws a FileNode in SourceSelectionDialog's tree and table: a check box (from x 3 to 14, where
 * TableMouseHandler takes clicks) for a node that has one, its icon and name; in the table's
 * columns 1 and 2 its size and modification date.
 */
class CellRenderer extends JPanel implements TreeCellRenderer, TableCellRenderer
{
    private final JCheckBox checkBox = new JCheckBox();
    private final JLabel label = new JLabel();

    CellRenderer()
    {
        super(new BorderLayout());
        setOpaque(false);
        checkBox.setOpaque(false);
        // The 3-pixel left inset puts the box at the start of the x 3 to 14 click band; changing
        // it moves the box away from where clicks are taken.
        checkBox.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 2));
        checkBox.setBorderPainted(false);
        label.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        add(checkBox, BorderLayout.WEST);
        add(label, BorderLayout.CENTER);
    }

    public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
      boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        // The tree always renders as column 0, so its rows get the check box, icon and label.
        return render(value, 0, selected, tree.getFont());
    }

    public final Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
      boolean hasFocus, int row, int column)
    {
        return render(value, column, selected, table.getFont());
    }

    private Component render(Object value, int column, boolean selected, java.awt.Font font)
    {
        label.setFont(font);
        // The label is filled with the selection colour only when selected; for other cells it
        // stays transparent over the non-opaque panel.
        label.setOpaque(selected);
        label.setBackground(UIManager.getColor("List.selectionBackground"));
        // These resets matter because the panel is reused: a non-FileNode value shows only its
        // text, or nothing for null.
        checkBox.setVisible(false);
        label.setIcon(null);
        label.setText(value == null ? "" : value.toString());
        if (!(value instanceof FileNode))
            return this;
        FileNode node = (FileNode)value;
        // Column 1 shows the byte length only for a non-expandable node with a file; column 2, and
        // any higher column, shows the file's modification time in the default date-time format.
        if (column == 0)
        {
            int status = node.getStatus();
            checkBox.setVisible(node.hasCheckbox());
            // Status 0 leaves the box unchecked, and any other status checks it; status 1 also
            // disables it. For example, status 2 gives a checked, enabled box, and status 1 a
            // checked, disabled one.
            checkBox.setSelected(status != 0);
            checkBox.setEnabled(status != 1);
            label.setIcon(node.getIcon());
            label.setText(node.getLabel());
        }
        else if (column == 1)
            label.setText(node.isExpandable() || node.getFile() == null ? "" : String.valueOf(node.getFile().length()));
        else
            label.setText(node.getFile() == null ? "" : DateFormat.getDateTimeInstance().format(new Date(node.getFile().lastModified())));
        return this;
    }
}
