package unnamed;

import javax.swing.Icon;

/**
 * <p>
 * Title: SettingsIconLabel.java
 * </p>
 * <p>
 * Description: Icon Label
 * </p>
 */

public class SettingsIconLabel extends FlatButton
{

  public SettingsIconLabel()
  {
    super();
    loadSettings();
  }

  public SettingsIconLabel(Icon icon)
  {
    super(icon);
    loadSettings();
  }

  /**
   * Called by both constructors. Without a branding source, the FlatButton shadow color is left as
   * is.
   */
  private final void loadSettings()
  {
    Theme brandingSource = BrandingResources.getBrandingSource();

    if (brandingSource == null)
    {
      return;
    }

    this.setShadowColor(brandingSource.getShadowColor()); // Change text shadow color
  }

}
