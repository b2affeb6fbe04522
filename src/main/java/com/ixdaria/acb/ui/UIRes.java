package com.ixdaria.acb.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The strings of the windows: getString looks a key up in strings.properties beside this class,
 * and a key that the file lacks comes back as the key itself.
 */
public class UIRes
{
    public static final UIRes instance = new UIRes();

    private final ResourceBundle strings = ResourceBundle.getBundle("com.ixdaria.acb.ui.strings");

    public final String getString(String key)
    {
        try
        {
            return strings.getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }
}
