package unnamed;

import java.io.IOException;

/**
 * Reloads the settings of the running client from the server once its account has changed.
 */
class SettingsManager
{
    /**
     * Loads the profile of the product state's account, as its settings now name it.
     */
    static final void reloadSettings() throws IOException
    {
        new ProfileFetcher((ConfigStore) BrandingResources.getProductState()).fetch();
    }
}
