package unnamed;

import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

// in RIGHT mode, text too wide is cut at the front and shown with a leading ellipsis
public class TruncatingLabel extends JLabel 
{
	int truncateMode = SwingConstants.LEFT;

	public TruncatingLabel()
	{
	}

	public TruncatingLabel(int truncateMode)
	{
		this();

		this.truncateMode = truncateMode;
	}
	
	public final void setText(String text)
	{

		if (text == null || text.length() == 0 || truncateMode != SwingConstants.RIGHT)
		{
			super.setText(text);
			return;
		}

		// Measured against the size at call time. The text is not re-fitted when the label is
		// resized later. The border's insets, the label's only ones, are taken off below.
		int availWidth = getWidth();

		Border border = getBorder();

		if (border != null)
		{
			Insets inset = border.getBorderInsets(this);
			availWidth -= (inset.left + inset.right);
		}

		FontMetrics fm = getFontMetrics(getFont());

		int fullWidth = fm.stringWidth(text);

		if (fullWidth > availWidth)
		{
			String ellipsis = "...";
			
			// truncate
			int stringWidth = fm.stringWidth(ellipsis);

			int i;

			// go backwards
			for (i = text.length() - 1; i > 0; i--)
			{
				stringWidth += fm.charWidth(text.charAt(i));

				if (stringWidth > availWidth)
					break;
			}

			text = ellipsis + text.substring(i + 1);
		}

		super.setText(text);
	}
}
