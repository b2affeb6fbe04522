package unnamed;

import java.awt.Component;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * An icon loaded from an image resource and drawn for the given component.
 */
class ImageResourceIcon extends ImageIcon
{
    ImageResourceIcon(Component owner, URL url)
    {
        super(url);
        setImageObserver(owner);
    }
}
