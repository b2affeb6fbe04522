/*
 * Opens a directory-only file chooser when an action fires and, if the user approves, writes the
 * chosen path into the owning DirectoryDialog's path field.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class DirectoryChooserListener implements ActionListener
{
    private final DirectoryDialog owner;

    DirectoryChooserListener(DirectoryDialog owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event)
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        chooser.setDialogTitle(UIRes.instance.getString("SELECT_DIRECTORY"));
        // Cancel or closing the chooser leaves the field unchanged; moving the caret to 0 shows
        // the start of a long path.
        if (chooser.showDialog(owner, UIRes.instance.getString("OK")) == JFileChooser.APPROVE_OPTION)
        {
            File directory = chooser.getSelectedFile();
            owner.pathField.setText(directory.getPath());
            owner.pathField.setCaretPosition(0);
        }
    }
}
