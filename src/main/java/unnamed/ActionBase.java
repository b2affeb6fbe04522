package unnamed;

/**
 * A listener that BrandingResources.changeNotifier calls back when the interface resources change.
 * Subclasses take the call as onTrigger or as refreshLabel.
 */
abstract class ActionBase
{
    public void onTrigger()
    {
        refreshLabel();
    }

    public void refreshLabel()
    {
    }
}
