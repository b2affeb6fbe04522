/*
 * Renders a header cell from the column's value in the table's font, using the dialog's colours
 * when they are set, and falls back to a padded border with no lines when there is no border
 * colour.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Header cell of SourceSelectionDialog's file table, in the dialog's theme colors: a line under
 * every column and one between columns.
 */
class HeaderRenderer extends JLabel implements TableCellRenderer
{
    private final SourceSelectionDialog dialog;
    private final int index;
    private final int columnCount;

    HeaderRenderer(SourceSelectionDialog dialog, int index, int columnCount)
    {
        this.dialog = dialog;
        this.index = index;
        this.columnCount = columnCount;
    }

    public final Component getTableCellRendererComponent(JTable table, Object value, boolean selected,
      boolean hasFocus, int row, int column)
    {
        setText(value == null ? "" : value.toString());
        setFont(table.getFont());
        // With no foreground colour set, the label keeps its current one.
        if (dialog.foreColor != null)
            setForeground(dialog.foreColor);
        // Only columns before the last get a right-hand line: with columnCount 3, index 0 and 1
        // get 1 pixel and index 2 gets 0.
        int right = index < columnCount - 1 ? 1 : 0;
        setBorder(dialog.borderColor == null ? BorderFactory.createEmptyBorder(1, 3, 1, 3)
          : BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, right, dialog.borderColor),
            BorderFactory.createEmptyBorder(1, 3, 1, 3)));
        return this;
    }
}
