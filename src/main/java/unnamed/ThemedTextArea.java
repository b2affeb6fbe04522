/*
 * Colors this text field from the branding theme when it is constructed; with no theme, the base
 * class defaults remain.
 */
package unnamed;

public class ThemedTextArea extends BaseTextField {

	public ThemedTextArea() {
		applyTheme();
	}

	private final void applyTheme() {
		Theme theme = BrandingResources.getBrandingSource();
		
		if(theme == null) {
			return;
		}
		
		setBackground(theme.getBackgroundColor());
		setBorderColor(theme.getBorderColor());
		setForeground(theme.getForegroundColor());
		setSelectionColor(theme.getSelectionColor());
		setSelectedTextColor(theme.getSelectedTextColor());
	}

}
