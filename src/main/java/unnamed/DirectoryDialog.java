package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A dialog that asks for a directory: its path field, typed in or filled by the chooser of the
 * Browse button.
 */
class DirectoryDialog extends BaseDialog
{
    final JTextField pathField = new JTextField(30);

    DirectoryDialog(Frame owner)
    {
        super(owner);
        setTitle(UIRes.DEFAULT.getString("SELECT_DIRECTORY"));
        JButton browseButton = new JButton(UIRes.DEFAULT.getString("BROWSE"));
        browseButton.addActionListener(new DirectoryChooserListener(this));
        JPanel panel = new JPanel(new BorderLayout(5, 0));
        panel.setOpaque(false);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(pathField, BorderLayout.CENTER);
        panel.add(browseButton, BorderLayout.EAST);
        setContent(panel);
        pack();
    }
}
