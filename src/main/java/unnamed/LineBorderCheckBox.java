/*
 * A check box drawn with its own unchecked and checked GIF icons, with no border, fill or focus
 * painting, in 12-point plain Dialog. Its preferred height is fixed at 18 pixels unless height is
 * made negative.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

public class LineBorderCheckBox extends JCheckBox
{
	protected Color borderColor;

	protected int height; // negative for autosize

	private Icon uncheckedIcon;
	private Icon checkedIcon;

	public LineBorderCheckBox()
	{
		// borders
		borderColor = UIManager.getColor("CheckBox.darkShadow");

		height = 18;

		uncheckedIcon = new ImageResourceIcon(this, LineBorderCheckBox.class.getResource("/images/LineBorderCheckBox_UncheckedIcon.gif"));
		checkedIcon = new ImageResourceIcon(this, LineBorderCheckBox.class.getResource("/images/LineBorderCheckBox_CheckedIcon.gif"));

		// clear defaults
		setBorder(null);
		setContentAreaFilled(false);
		setFocusPainted(false);

		setIcon(uncheckedIcon);
		setSelectedIcon(checkedIcon);

		// other defaults
		setFont(new Font("Dialog", Font.PLAIN, 12));
	}

	public LineBorderCheckBox(String text)
	{
		this();
		setText(text);
	}

	// if height is negative, this does nothing
	public final Dimension getPreferredSize()
	{
		// Only the height is overridden; the width comes from the look and feel. For example, a
		// preferred size of 80x22 becomes 80x18.
		Dimension result = super.getPreferredSize();

		if (height < 0) // autosize
			return result;
		
		result.height = height; // always use our height

		return result;
	}

	public final void setBorderColor(Color c) 
	{ 
		borderColor = c; 
	}
}
