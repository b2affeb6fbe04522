package unnamed;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The banner of the trial registration, with its language label, which a LanguageLabelUpdater
 * keeps in the current language.
 */
class LanguagePanel extends JPanel
{
    final JLabel label = new JLabel();

    LanguagePanel()
    {
        super(new FlowLayout(FlowLayout.RIGHT));
        setOpaque(false);
        add(label);
        LanguageLabelUpdater updater = new LanguageLabelUpdater(this);
        updater.refreshLabel();
        BrandingResources.changeNotifier.addListener(updater);
    }
}
