/*
 * Opens the location typed into the owning AddressBar's field when an action fires; null or empty
 * text is ignored and opens nothing.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UrlEnterListener implements ActionListener
{
    private final AddressBar owner;

    UrlEnterListener(AddressBar owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event)
    {
        String location = owner.locationField.getText();
        if (location != null && !"".equals(location))
        {
            owner.openLocation(location);
        }
    }
}
