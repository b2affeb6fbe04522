package unnamed;

import java.awt.Font;

/**
 * The font of the tables, trees and menus of the windows.
 */
public class FontUtil
{
    public static Font getDefaultFont()
    {
        return new Font("Dialog", Font.PLAIN, 12);
    }
}
