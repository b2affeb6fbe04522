/*
 * Each constructor hands its argument to TextLabel2 and then takes the background, text, border,
 * highlight and shadow colors from the branding theme. When no theme is available, the defaults
 * are kept.
 */
package unnamed;

import javax.swing.JComponent;

public class ThemedComponent2 extends TextLabel2 
{
	public ThemedComponent2()
	{
		applyTheme();
	}

	public ThemedComponent2(String text)
	{
		super(text);
		applyTheme();
	}

	public ThemedComponent2(JComponent lb)
	{
		super(lb);
		applyTheme();
	}
 
	private final void applyTheme()
	{
		Theme theme = BrandingResources.getBrandingSource();

		if (theme == null)
			return;

		setBackground(theme.getBackgroundColor());

		setTextColor(theme.getTextColor());
		setBorderColor(theme.getBorderColor());
		setHighlightColor(theme.getHighlightColor());
		setShadowColor(theme.getShadowColor());
	}
}
