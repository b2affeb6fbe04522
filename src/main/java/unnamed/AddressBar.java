package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A location bar: a field for an address (textField, also named locationField) and an Open
 * button, enabled while the field holds text. The button, or Enter in the field, opens the
 * address in the browser.
 */
class AddressBar extends JPanel
{
    final JTextField textField = new JTextField(30);
    final JTextField locationField = textField;
    final JButton actionButton = new JButton(UIRes.DEFAULT.getString("OPEN"));

    AddressBar()
    {
        super(new BorderLayout(5, 0));
        add(textField, BorderLayout.CENTER);
        add(actionButton, BorderLayout.EAST);
        actionButton.setEnabled(false);
        textField.getDocument().addDocumentListener(new TextChangeListener(this));
        textField.addActionListener(new UrlEnterListener(this));
        actionButton.addActionListener(new UrlEnterListener(this));
    }

    void openLocation(String location)
    {
        try
        {
            Desktop.getDesktop().browse(new URI(location));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
