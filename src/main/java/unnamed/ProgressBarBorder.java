/*
 * Draws a one pixel outline in bar.shadowColor, which is read on every paint.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.AbstractBorder;

/**
 * A one pixel box around a ProgressBar, in its shadow colour.
 */
class ProgressBarBorder extends AbstractBorder
{
    private final ProgressBar bar;

    ProgressBarBorder(ProgressBar bar)
    {
        this.bar = bar;
    }

    public final void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
    {
        Color oldColor = g.getColor();
        g.setColor(bar.shadowColor);
        // drawRect's outline spans w + 1 pixels, so w - 1 keeps it inside the component; with w =
        // 100 it covers x to x + 99.
        g.drawRect(x, y, w - 1, h - 1);
        g.setColor(oldColor);
    }
}
