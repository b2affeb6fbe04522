package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.AbstractBorder;

/**
 * ComponentBorder draws a thin, single pixel line border around a BaseTextField, using the field's colour for its enabled or
 * disabled state.
 */
class ComponentBorder extends AbstractBorder
{
    /**
     * owner is the BaseTextField whose state and colours decide how the border is drawn.
     */
    private final BaseTextField owner;

    /**
     * Constructs a new ComponentBorder for the given BaseTextField.
     */
    ComponentBorder(BaseTextField owner)
    {
        this.owner = owner;
    }

    /**
     * Overridden paintBorder method from AbstractBorder. Saves the Graphics colour, paints four lines around the owner with the
     * colour for its state and then restores the saved colour.
     */
    public final void paintBorder(Component c, Graphics graphics, int x, int y, int width, int height)
    {
        // The caller's colour is saved here and restored at the end, so later painting with this
        // Graphics is not left in the border colour.
        final Color savedColour = graphics.getColor();
        
        // Each of the four lines stops one pixel short of both ends, so the corner pixels are left
        // unpainted.
        if (owner.isEnabled())
        {
            graphics.setColor(owner.borderColor);
        }
        else
        {
            graphics.setColor(owner.disabledBorderColor);
        }
        
        // Draw top line
        graphics.drawLine(x + 1, y, x + width - 2, y);
        // Draw left line
        graphics.drawLine(x, y + 1, x, y + height - 2);
        // Draw bottom line
        graphics.drawLine(x + 1, y + height - 1, x + width - 2, y + height - 1);
        // Draw right line
        graphics.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 2);
        
        graphics.setColor(savedColour);
    }}
