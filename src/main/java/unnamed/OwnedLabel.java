/*
 * A JLabel holding a reference to its LabelPanel whose setBackground replaces any ColorUIResource
 * with null before handing it to JLabel.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.plaf.ColorUIResource;

class OwnedLabel extends JLabel
{

    private final LabelPanel owner;

    // Ignores look-and-feel default backgrounds so the label stays uncoloured
    public final void setBackground(Color color)
    {
        if(color instanceof ColorUIResource)
            color = null;
        super.setBackground(color);
    }

    OwnedLabel(LabelPanel panel)
    {
        owner = panel;
    }
}
