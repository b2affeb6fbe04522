package unnamed;

/**
 * A BaseComponent that takes its background, style and foreground from the branding theme when
 * constructed. Without a theme it keeps BaseComponent's defaults.
 */
public class ThemedComponent extends BaseComponent
{
    /**
     * Constructs a new ThemedComponent object with no assigned text.
     */
    public ThemedComponent()
    {
        super();
        applyTheme();
    }

    /**
     * Constructs a new ThemedComponent object with the passed parameter as its text.
     */
    public ThemedComponent(String text)
    {
        super(text);
        applyTheme();
    }

    /**
     * Applies the colours and style of the current theme, if there is one.
     */
    private final void applyTheme()
    {
        final Theme theme = BrandingResources.getBrandingSource();
        // If theme is null for some reason, exit with no theming action
        if (theme == null)
        {
            return;
        }
        setBackground(theme.getBackgroundColor());
        applyStyle(theme.getStyle());
        setForeground(theme.getForegroundColor());
    }
}
