/*
 * Sets a language panel's label to the localized text for the "LANGUAGE" key followed by a colon.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

class LanguageLabelUpdater extends ActionBase
{


    private final LanguagePanel panel;

    LanguageLabelUpdater(LanguagePanel panel)
    {
        super();
        this.panel = panel;
    }

    public final void refreshLabel()
    {
        panel.label.setText((new StringBuffer()).append(UIRes.instance.getString("LANGUAGE")).append(":").toString());
    }
}
