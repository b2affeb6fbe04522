package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

/**
 * The branding theme of the windows: the branding colours plus those of buttons, lists, text
 * fields and panels, all from the look and feel in use.
 */
public class Theme extends BrandingConfig
{
    /** Font style of the buttons. */
    public int getStyle()
    {
        return Font.PLAIN;
    }

    public Color getHighlightColor()
    {
        return UIManager.getColor("controlHighlight");
    }

    public Color getListBackground()
    {
        return UIManager.getColor("List.background");
    }

    public Color getListAlternateBackground()
    {
        return UIManager.getColor("Panel.background");
    }

    public Color getListForeground()
    {
        return UIManager.getColor("List.foreground");
    }

    public Color getListSelectionForeground()
    {
        return UIManager.getColor("List.selectionForeground");
    }

    public Color getListSelectionBackground()
    {
        return UIManager.getColor("List.selectionBackground");
    }

    public Color getTextBackground()
    {
        return UIManager.getColor("TextField.background");
    }

    /** Colour of a text field's border. */
    public Color getTextBorder()
    {
        return UIManager.getColor("controlDkShadow");
    }

    public Color getTextForeground()
    {
        return UIManager.getColor("TextField.foreground");
    }

    public Color getSelectionColor()
    {
        return UIManager.getColor("TextField.selectionBackground");
    }

    public Color getSelectedTextColor()
    {
        return UIManager.getColor("TextField.selectionForeground");
    }

    public Color getSelectedColor()
    {
        return UIManager.getColor("List.selectionBackground");
    }

    public Color getLabelColor()
    {
        return UIManager.getColor("Label.foreground");
    }

    /** Colour of the line above a button bar. */
    public Color getPanelColor()
    {
        return UIManager.getColor("controlShadow");
    }

    public Color getButtonBarBackground()
    {
        return UIManager.getColor("Panel.background");
    }

    public Color getContentBackground()
    {
        return UIManager.getColor("Panel.background");
    }
}
