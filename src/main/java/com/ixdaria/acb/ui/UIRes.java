package com.ixdaria.acb.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The strings of the windows. INSTANCE, DEFAULT, X and instance are one object; getString,
 * getMessage and Sj each look a key up in strings.properties beside this class, and a key that
 * the file lacks comes back as the key itself.
 */
public class UIRes
{
    public static final UIRes INSTANCE = new UIRes();
    public static final UIRes DEFAULT = INSTANCE;
    public static final UIRes X = INSTANCE;
    public static final UIRes instance = INSTANCE;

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

    public final String getMessage(String key)
    {
        return getString(key);
    }

    public final String Sj(String key)
    {
        return getString(key);
    }
}
