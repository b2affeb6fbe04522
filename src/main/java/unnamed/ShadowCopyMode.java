package unnamed;

/**
 * How the volume shadow copy library takes a snapshot; DEFAULT leaves the choice to it.
 */
public final class ShadowCopyMode
{
    public static final ShadowCopyMode DEFAULT = new ShadowCopyMode();

    private ShadowCopyMode()
    {
    }
}
