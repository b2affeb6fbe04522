package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.Desktop;
import java.net.URI;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A location bar: a field for an address (locationField) and an Open
 * button, which TextChangeListener enables while the field holds text; UrlEnterListener opens
 * the address in the browser.
 */
class AddressBar extends JPanel
{
    final JTextField locationField = new JTextField(30);
    final JButton actionButton = new JButton(UIRes.instance.getString("OPEN"));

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
