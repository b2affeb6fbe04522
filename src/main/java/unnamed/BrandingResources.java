package unnamed;

import java.awt.Image;
import java.util.ArrayList;

/**
 * The branding of the windows: its theme, the product state (the settings of the running
 * client, set by the start) and changeNotifier, which calls its listeners back when the interface
 * resources change.
 */
public class BrandingResources
{
    public static boolean DEBUG = false;

    public static final BrandingResources changeNotifier = new BrandingResources();

    private static final Theme brandingSource = new Theme();

    private static AppContext productState = null;

    private final ArrayList listeners = new ArrayList();

    public static Theme getBrandingSource()
    {
        return brandingSource;
    }

    public static AppContext getProductState()
    {
        return productState;
    }

    public static void setProductState(AppContext state)
    {
        productState = state;
    }

    /**
     * No title logo ships with the client, so the windows keep the default icon.
     */
    public static Image getTitleLogo()
    {
        return null;
    }

    public final synchronized void addListener(ActionBase listener)
    {
        listeners.add(listener);
    }

    /**
     * Calls every listener back, in the order they were added.
     */
    public final void refresh()
    {
        Object[] all;
        synchronized (this)
        {
            all = listeners.toArray();
        }
        for (int i = 0; i < all.length; i++)
            ((ActionBase) all[i]).onTrigger();
    }
}
