/*
 * Renders table cells for a StatusTablePanel. Column 0 becomes a success, warning or error icon,
 * and columns 1 and 2 become padded text with the same text as a tooltip. The font, the status
 * texts and the icons come from the owning panel and its static fields.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class StatusCellRenderer extends DefaultTableCellRenderer
{

    private final StatusTablePanel owner;

    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        JLabel label = new JLabel();
        // hasFocus is passed as false, so the default renderer never draws its focus highlight on
        // a cell.
        Component component = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
        // DefaultTableCellRenderer returns itself, which is a JLabel, so the new JLabel is only a
        // fallback.
        if(component instanceof JLabel)
            label = (JLabel)component;
        label.setFont(owner.table.getFont());
        // Column 0 shows only a status icon, the other columns show centred or leading text
        if(column == 0)
        {
            // The icon sits in the middle of the cell.
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setText("");
            // value is matched against the panel's texts with equals. A value that matches none of
            // them sets no icon or tooltip in this branch.
            if(owner.successText.equals(value))
            {
                label.setIcon(StatusTablePanel.successIcon);
                label.setToolTipText(owner.successText);
            } else
            if(owner.warningText.equals(value))
            {
                label.setIcon(StatusTablePanel.warningIcon);
                label.setToolTipText(owner.warningText);
            } else
            if(owner.errorText.equals(value))
            {
                label.setIcon(StatusTablePanel.errorIcon);
                label.setToolTipText(owner.errorText);
            }
        } else
        if(column == 1)
        {
            label.setHorizontalAlignment(SwingConstants.LEADING);
            label.setIcon(null);
            // The tooltip repeats the cell text, so a value cut off by a narrow column can still
            // be read. The empty border adds 4 pixels on the left and right.
            label.setToolTipText(label.getText());
            label.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        } else
        if(column == 2)
        {
            label.setHorizontalAlignment(SwingConstants.CENTER);
            label.setIcon(null);
            label.setToolTipText(label.getText());
            label.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        }
        return label;
    }

    StatusCellRenderer(StatusTablePanel panel)
    {
        owner = panel;
    }
}
