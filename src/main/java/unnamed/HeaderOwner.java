package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * The window that open shows once a trial registration or a login (CommandPanel) is done: a
 * plain stand-in for the client's main window, with its banner (a HeaderLabel) over an OK button
 * that closes it.
 */
class HeaderOwner extends BaseFrame
{
    HeaderOwner()
    {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        ThemedComponent okButton = new ThemedComponent(UIRes.instance.getString("OK"));
        okButton.addActionListener(new ExecuteListener(this));
        JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonBar.add(okButton);
        getContentPane().add(new HeaderLabel(this), BorderLayout.NORTH);
        getContentPane().add(buttonBar, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(null);
    }

    static final void open()
    {
        new HeaderOwner().setVisible(true);
    }

    static final void execute(HeaderOwner owner)
    {
        owner.dispose();
    }
}
