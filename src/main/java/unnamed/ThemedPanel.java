/*
 * Gives a BasePanel the branding theme's list colours when it is built: background, alternate
 * background, foreground and both selection colours. With no theme, the panel keeps its defaults.
 */
package unnamed;

public class ThemedPanel extends BasePanel
{

    public ThemedPanel()
    {
        applyTheme();
    }

    private final void applyTheme()
    {
        Theme theme = BrandingResources.getBrandingSource();
        if(theme == null)
        {
            return;
        } else
        {
            setBackground(theme.getListBackground());
            setAlternateBackground(theme.getListAlternateBackground());
            setForeground(theme.getListForeground());
            setSelectionForeground(theme.getListSelectionForeground());
            setSelectionBackground(theme.getListSelectionBackground());
            return;
        }
    }
}
