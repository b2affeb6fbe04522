package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** 
 * AlignedLabel. 
 */

public class AlignedLabel extends JPanel
{
	int x = 0;
	String text = "";
	
	private final FontMetrics getFM()
	{
		Font f = this.getFont();
		FontMetrics fm = this.getFontMetrics(f);

		return fm;
	}
	
	private final int getAD()
	{
		return getFM().getAscent();
	}
	
	protected final int getTextX()
	{
		return x;
	}
    				
	/**
	 * The baseline is the ascent, which puts the top of the text at the panel's top edge.
	 */
	protected final int getBL()
	{
		return getAD();
	}

	public final int getSW()
	{
		return getFM().stringWidth(text);
	}
	
	protected final void paintComponent (Graphics gc)
	{
		gc.drawString(text, getTextX(), getBL());
	}
	
	//
	// This sets the text for the current Label object,
	// with a given alignment value
	//
	public final void setText(String text, int align)
	{
		// Null is treated as empty text.
		if (text == null) text = "";
			
		this.text = text;

		// If the alignment is center, then the x position 
		// of the field will be the half of width difference
		// of label field width and text width.
		//
		if(align == SwingConstants.CENTER)
		{
			// For example, a width of 100 and a text width of 40 give x = 30. x is fixed when
			// setText is called, so a later resize doesn't move the text.
			x = (getWidth() - getSW()) / 2;
		}
		
		// Same goes for the right-justified text
		//
		else if(align == SwingConstants.RIGHT)
		{
			// This is negative when the text is wider than the panel.
			x = getWidth() - getSW();
		}
		
		// For any other type, the text is left-justified.
		//
		else
		{
			x = 0;
		}
		
		repaint();
	}
}
