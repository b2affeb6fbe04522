package unnamed;

/**
 * The state of the open windows.
 */
class WindowState
{
    /**
     * Calls back every window listening to BrandingResources.changeNotifier, so each shows its texts
     * in the current language.
     */
    static final void refresh()
    {
        BrandingResources.changeNotifier.refresh();
    }
}
