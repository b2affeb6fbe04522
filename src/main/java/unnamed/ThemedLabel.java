package unnamed;

/**
 * Label that applies the app's themed color scheme.
 *
 */
public class ThemedLabel    extends TextLabel2
{
    /** Constructs a new ThemedLabel */
    public ThemedLabel()
    {
        super();
        applyTheme();
    }

    public ThemedLabel(String text)
    {
        super(text);
        applyTheme();
    }

    /** Applies theme colors. */
    private final void applyTheme()
    {
        // With no branding source the label keeps its inherited default colors.
        BrandingConfig bc = BrandingResources.getBrandingSource();
        if (bc == null)
            return;
        
        // All four theme colors come from the one branding source at construction time; later
        // branding changes are not applied.
        setBackground(bc.getBackgroundColor());
        setTextColor(bc.getTextColor());
        setBorderColor(bc.getBorderColor());
        setShadowColor(bc.getShadowColor());
    }
}
