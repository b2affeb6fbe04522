/*
 * Overrides BasicProgressBarUI's selection colour hooks to return the bar's own fields, which are
 * read on each paint.
 */
package unnamed;

import java.awt.Color;

import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Draws a ProgressBar's text in its selection colours.
 */
class ProgressBarUI extends BasicProgressBarUI
{
    private final ProgressBar bar;

    ProgressBarUI(ProgressBar bar)
    {
        this.bar = bar;
    }

    protected final Color getSelectionBackground()
    {
        return bar.selectionBackground;
    }

    protected final Color getSelectionForeground()
    {
        return bar.selectionForeground;
    }
}
