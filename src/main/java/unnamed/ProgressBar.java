/*
 * Sets up a progress bar with a fixed 18-pixel height, one-pixel left and right insets, a painted
 * string in plain 12-point Dialog, and colors read from the UIManager's ProgressBar keys. The
 * custom border and UI are each given this bar. The setters only store the new color or height and
 * do not repaint.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class ProgressBar extends BaseProgressBar
{
	protected Color selectionBackground;
	protected Color selectionForeground;
	protected Color shadowColor;
	
	protected int barHeight;
	
	protected Insets barInsets;
	protected AbstractBorder barBorder;
	protected BasicProgressBarUI barUI;
	
	
	public ProgressBar(Window parent)
	{
		super(parent);
		
		selectionBackground = UIManager.getColor("ProgressBar.selectionBackground");
		selectionForeground = UIManager.getColor("ProgressBar.selectionForeground"); 
		shadowColor = UIManager.getColor("ProgressBar.shadow");
		
		barHeight = 18;
		
		barInsets = new Insets(0, 1, 0, 1);
		barBorder = new ProgressBarBorder(this);
		barUI = new ProgressBarUI(this);
		
		setBorder(barBorder);
		setStringPainted(true);
		setUI(barUI);
		setValue(0);
		setFont(new Font("Dialog", Font.PLAIN, 12));
	}
	
	/**
	 * Both overloads return the same barInsets instance, and the overload taking an Insets ignores
	 * its argument.
	 */
	public final Insets getInsets()
	{
		return barInsets;
	}
	
	public final Insets getInsets(Insets insets)
	{
		return barInsets;
	}
	
	public final Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		
		// A negative barHeight keeps the superclass height. Otherwise only the height is replaced:
		// 18 gives 18 with the width unchanged.
		if(barHeight < 0)
		{
			return size;
		}

		size.height = barHeight;
		return size;
	}
	
	public final void setShadowColor(Color shadowColor)
	{
		this.shadowColor = shadowColor;
	}
	
	public final void setSelectionBackground(Color selectionBG)
	{
	 	this.selectionBackground = selectionBG;
	}

	public final void setSelectionForeground(Color selectionFG)
	{
	 	this.selectionForeground = selectionFG;
	}
	
	public final void setBarHeight(int barHeight)
	 {
	 	this.barHeight = barHeight;
	 }
}
