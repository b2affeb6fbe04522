/*
 * A border for a SegmentButton that paints only a bottom line and, for every segment but the last,
 * a right separator kept 3 pixels clear of each end. Its insets are 5 pixels left and right and
 * the line thickness above and below.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.LineBorder;

class UnderlineBorder extends LineBorder
{
	private final SegmentButton owner;

	UnderlineBorder(SegmentButton owner, Color color)
	{
		super(color);
		this.owner = owner;
	}

	public final void paintBorder(Component c, Graphics g, int x, int y, int w, int h)
	{
		Color oldColor = g.getColor();

		g.setColor(lineColor);

		// draw bottom line
		g.drawLine(x, y + h - 1, x + w - 1, y + h - 1);

		// separator on the right for all but the last one
		if (SegmentButton.getIndex(owner) < SegmentButton.getCount(owner) - 1)
		{
			// draw right line
			g.drawLine(x + w - 1, y + 3, x + w - 1, y + h - 4);
		}

		g.setColor(oldColor);
	}

	public final Insets getBorderInsets(Component c, Insets insets)
	{
		insets.right = 5;
		insets.left = 5;
		insets.top = insets.bottom = thickness;
		return insets;
	}
}
