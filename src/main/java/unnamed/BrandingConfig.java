package unnamed;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The colours of the branding. An unbranded build takes them from the look and feel in use, so
 * the windows draw in its own colours.
 */
public class BrandingConfig
{
    public Color getBackgroundColor()
    {
        return UIManager.getColor("Panel.background");
    }

    public Color getForegroundColor()
    {
        return UIManager.getColor("Label.foreground");
    }

    public Color getTextColor()
    {
        return UIManager.getColor("Label.foreground");
    }

    public Color getBorderColor()
    {
        return UIManager.getColor("controlShadow");
    }

    public Color getShadowColor()
    {
        return UIManager.getColor("controlDkShadow");
    }
}
