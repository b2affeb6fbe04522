package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The message box of every window: a modal box over its owner, bearing the owner's title, that
 * shows a message with the icon of its type (JOptionPane's ERROR_MESSAGE 0, INFORMATION_MESSAGE
 * 1, WARNING_MESSAGE 2) and an OK button.
 */
public class MessageDialog extends JDialog
{
    public MessageDialog(Frame owner, String message, int type)
    {
        super(owner, true);
        init(owner, message, type);
    }

    public MessageDialog(Dialog owner, String message, int type)
    {
        super(owner, true);
        init(owner, message, type);
    }

    private final void init(Window owner, String message, int type)
    {
        if (owner instanceof Frame)
            setTitle(((Frame) owner).getTitle());
        else if (owner instanceof Dialog)
            setTitle(((Dialog) owner).getTitle());
        Object[] options = { UIRes.instance.getString("OK") };
        JOptionPane pane = new JOptionPane(message, type, JOptionPane.DEFAULT_OPTION, null, options, options[0]);
        pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent event)
            {
                dispose();
            }
        });
        setContentPane(pane);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setResizable(false);
        pack();
        setLocationRelativeTo(owner);
    }
}
