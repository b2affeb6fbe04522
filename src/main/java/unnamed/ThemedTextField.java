/*
 * Text field that copies its background, border, foreground and selection colors from the branding
 * theme when constructed; with no theme, the defaults stay.
 */
package unnamed;

public class ThemedTextField extends BaseTextField
{
	public ThemedTextField()
	{
		applyTheme();
	}	
	
	private final void applyTheme()
	{
		Theme theme = BrandingResources.getBrandingSource();
		if(theme == null ) return;
		
		setBackground(theme.getTextBackground());
		setTextBorder(theme.getTextBorder());
		setForeground(theme.getTextForeground());
		setSelectionColor(theme.getSelectionColor());
		setSelectedTextColor(theme.getSelectedTextColor());
	}
}
