package unnamed;

import javax.swing.JTextField;

/**
 * A dialog that asks for a directory: its path field, which DirectoryChooserListener fills from
 * its chooser.
 */
class DirectoryDialog extends BaseDialog
{
    final JTextField pathField = new JTextField(30);
}
