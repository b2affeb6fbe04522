/*
 * Shows the account's proxy settings in a small form and writes them back. The constructor fills
 * the mode combo and the fields from the account, taking the HTTP proxy first, then the SOCKS host
 * for HTTP, then the SOCKS host for HTTPS. flush stores the form's values as properties of the
 * account's settings. With no account the form starts empty and flush does nothing.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The loading panel of the trial registration: the proxy through which the account reaches the
 * server (none, HTTP or SOCKS, with its host, port, user and password), read from the account's
 * settings. flush writes the panel back into those settings before the server is asked.
 */
class Flusher extends JPanel
{
    private final ConnectionSettings2 account;

    /**
     * The order of these items is the mode index that showProxy sets and flush reads: 0 means no
     * proxy, 1 means HTTP and 2 means SOCKS.
     */
    JComboBox modeCombo = new JComboBox(new String[] { UIRes.instance.getString("NO_PROXY"),
        UIRes.instance.getString("HTTP_PROXY"), UIRes.instance.getString("SOCKS_PROXY") });
    JLabel hostLabel = new JLabel(UIRes.instance.getString("PROXY_HOST") + ":");
    JTextField hostField = new JTextField(15);
    JLabel portLabel = new JLabel(UIRes.instance.getString("PORT") + ":");
    JTextField portField = new JTextField(5);
    JLabel userLabel = new JLabel(UIRes.instance.getString("USER_NAME") + ":");
    JTextField userField = new JTextField(15);
    JLabel passwordLabel = new JLabel(UIRes.instance.getString("PASSWORD") + ":");
    JPasswordField passwordField = new JPasswordField(15);

    Flusher(ConnectionSettings2 account)
    {
        super(new GridBagLayout());
        this.account = account;
        setOpaque(false);
        // The combo spans both columns of row 0; the label and field pairs below it take rows 1 to
        // 4.
        add(modeCombo, new GridBagConstraints(0, 0, 2, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 4, 0), 0, 0));
        JLabel[] labels = { hostLabel, portLabel, userLabel, passwordLabel };
        JTextField[] fields = { hostField, portField, userField, passwordField };
        // Labels and fields are paired by index, so both arrays must keep the same order and
        // length.
        for (int i = 0; i < labels.length; i++)
        {
            add(labels[i], new GridBagConstraints(0, i + 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 2, 4), 0, 0));
            add(fields[i], new GridBagConstraints(1, i + 1, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 2, 0), 0, 0));
        }
        if (account != null)
        {
            // An HTTP proxy wins over SOCKS, as in LoginRequest.
            if (account.getProxyHost() != null)
                showProxy(1, account.getProxyHost(), account.getProxyPort());
            else if (account.getHttpSocksHost() != null)
                showProxy(2, account.getHttpSocksHost(), account.getHttpSocksPort());
            else if (account.getHttpsSocksHost() != null)
                showProxy(2, account.getHttpsSocksHost(), account.getHttpsSocksPort());
            // The user and password are shown whatever the mode, and a null value shows as empty.
            userField.setText(text(account.getProxyUser()));
            passwordField.setText(text(account.getProxyPassword()));
        }
        SelectionToggleListener toggle = new SelectionToggleListener(this);
        modeCombo.addItemListener(toggle);
        // The mode was set before this listener was added, so the listener is run once here, with
        // no event, for the mode just loaded.
        toggle.itemStateChanged(null);
    }

    private final void showProxy(int mode, String host, String port)
    {
        modeCombo.setSelectedIndex(mode);
        hostField.setText(host);
        portField.setText(text(port));
    }

    private static String text(String s)
    {
        return s == null ? "" : s;
    }

    /**
     * Writes the chosen proxy into the account's settings: a mode leaves the keys of the others
     * empty, and no proxy empties them all.
     */
    final void flush()
    {
        if (account == null)
            return;
        int mode = modeCombo.getSelectedIndex();
        Properties p = account.getProperties();
        String host = hostField.getText().trim();
        String port = portField.getText().trim();
        // For example, mode 2 with host p and port 1080 writes p and 1080 to both pairs of socks
        // keys and empty strings to the two server.proxy keys.
        p.setProperty("server.proxy.host", mode == 1 ? host : "");
        p.setProperty("server.proxy.port", mode == 1 ? port : "");
        p.setProperty("server.socks.http.host", mode == 2 ? host : "");
        p.setProperty("server.socks.http.port", mode == 2 ? port : "");
        p.setProperty("server.socks.https.host", mode == 2 ? host : "");
        p.setProperty("server.socks.https.port", mode == 2 ? port : "");
        // The host, port and user are trimmed, but the password is stored exactly as typed.
        p.setProperty("server.proxy.user", mode == 0 ? "" : userField.getText().trim());
        p.setProperty("server.proxy.password", mode == 0 ? "" : new String(passwordField.getPassword()));
    }
}
