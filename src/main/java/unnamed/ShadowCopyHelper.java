package unnamed;

/**
 * Loads the native volume shadow copy support before a snapshot is taken. Only Windows has it;
 * elsewhere there is nothing to load.
 */
final class ShadowCopyHelper
{
    static final void initialize()
    {
        if (AppFlags.isWindows && AppFlags.shadowCopySupported)
        {
            NativeBase.getInstance();
        }
    }
}
