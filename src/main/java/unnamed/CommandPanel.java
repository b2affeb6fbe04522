package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * The login of an existing account, the window that takes over from the trial registration when
 * no trial may be registered or the user already has an account. Enter in the login name confirms
 * it (EnterKeyHandler), and the name takes only the characters KeyHandler allows; savePassword,
 * flipped by its check box (ToggleListener), keeps the password in the settings file. A new one
 * replaces the one still open.
 */
class CommandPanel extends BaseFrame
{
    private static CommandPanel current = null;

    final ConnectionSettings2 account = BrandingResources.getProductState().getConnectionSettings();
    boolean savePassword = true;
    final FormTextField loginNameField = new FormTextField();
    final ThemedTextArea passwordField = new ThemedTextArea();
    final JCheckBox savePasswordBox = new JCheckBox(UIRes.instance.getString("SAVE_PASSWORD"), true);
    final ThemedComponent okButton = new ThemedComponent(UIRes.instance.getString("OK"));

    CommandPanel()
    {
        if (current != null)
            current.dispose();
        current = this;
        setTitle(UIRes.instance.getString("LOGIN"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel form = new JPanel(new GridBagLayout());
        form.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        form.add(new FormLabel(UIRes.instance.getString("LOGIN_NAME") + ":"), new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 2), 0, 0));
        form.add(loginNameField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 2, 0), 120, 0));
        form.add(new FormLabel(UIRes.instance.getString("PASSWORD") + ":"), new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 2), 0, 0));
        form.add(passwordField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 4, 2, 0), 120, 0));
        form.add(savePasswordBox, new GridBagConstraints(1, 2, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        JPanel buttonBar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonBar.add(okButton);
        getContentPane().add(form, BorderLayout.CENTER);
        getContentPane().add(buttonBar, BorderLayout.SOUTH);
        loginNameField.addKeyListener(new EnterKeyHandler(this));
        savePasswordBox.addActionListener(new ToggleListener(this));
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent event)
            {
                confirmInput();
            }
        });
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    final void setSavePassword(boolean choice)
    {
        savePassword = choice;
        savePasswordBox.setSelected(choice);
    }

    /**
     * Keeps the login name, and the password when savePassword holds, in the account's settings
     * file, then opens the client's window. A name KeyHandler refuses shows a message instead.
     */
    final void confirmInput()
    {
        String loginName = loginNameField.getText().trim();
        loginNameField.setText(loginName);
        if (!KeyHandler.isValidLoginName(loginName))
        {
            new MessageDialog(this, UIRes.instance.getString("".equals(loginName) ? "LOGIN_NAME_CANNOT_BE_EMPTY" : "INVALID_LOGIN_NAME"), 0).setVisible(true);
            loginNameField.requestFocus();
            return;
        }
        account.setLoginName(loginName);
        account.setPassword(savePassword ? new String(passwordField.getPassword()) : "");
        try
        {
            account.save();
        }
        catch (IOException exception)
        {
            new MessageDialog(this, exception.getMessage(), 0).setVisible(true);
            return;
        }
        setVisible(false);
        HeaderOwner.open();
        dispose();
    }
}
