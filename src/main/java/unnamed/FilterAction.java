package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Asks for a name pattern, a glob such as *.txt (as a set's filters take it: SelectionRules), and
 * chooses the files of the folder shown in the table whose names match it.
 */
class FilterAction implements ActionListener
{
    private final SourceSelectionDialog owner;

    FilterAction(SourceSelectionDialog owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event)
    {
        String pattern = JOptionPane.showInputDialog(owner, UIRes.instance.getString("BACKUP_FILTER"), "*");
        if (pattern != null)
            applyFilter(pattern);
    }

    final void applyFilter(String pattern)
    {
        FileNode folder = ((FileTreeTableModel)owner.fileTable.getModel()).getRoot();
        if (folder == null)
            return;
        SelectionRules rule = new SelectionRules(new File(folder.getFile(), pattern).getPath());
        ArrayList files = folder.getFiles();
        for (int i = 0; i < files.size(); i++)
            if (rule.matches(((FileNode)files.get(i)).getFile()))
                owner.selectNode((FileNode)files.get(i));
    }
}
