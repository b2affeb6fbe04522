package unnamed;

import java.awt.Color;

import javax.swing.UIManager;

/**
 * The colour that TopLineBorder2 draws its line in.
 */
class PaintTheme
{
    Color lineColor = UIManager.getColor("controlShadow");
}
