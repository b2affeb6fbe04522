package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * Asks for a name pattern, with * and ? as wildcards, and chooses the files of the folder shown
 * in the table whose names match it.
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
        String pattern = JOptionPane.showInputDialog(owner, UIRes.DEFAULT.getMessage("BACKUP_FILTER"), "*");
        if (pattern != null)
            applyFilter(pattern);
    }

    final void applyFilter(String pattern)
    {
        FileNode folder = ((FileTreeTableModel)owner.fileTable.getModel()).getRoot();
        if (folder == null)
            return;
        StringBuffer regex = new StringBuffer();
        for (int i = 0; i < pattern.length(); i++)
        {
            char c = pattern.charAt(i);
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        ArrayList files = folder.getFiles();
        for (int i = 0; i < files.size(); i++)
            if (Pattern.matches(regex.toString(), ((FileNode)files.get(i)).getLabel()))
                owner.selectNode((FileNode)files.get(i));
    }
}
