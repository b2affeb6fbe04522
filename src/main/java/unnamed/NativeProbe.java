/*
 * Runs both native checks only on Windows; elsewhere && skips the calls and both flags stay false.
 */
package unnamed;

public class NativeProbe extends NativeBase
{
    private boolean nativeFlagA = false;
    private boolean nativeFlagB = false;

    private native boolean aB();
    private native boolean nB();

    public NativeProbe()
    {
        super(true);
        nativeFlagA = AppFlags.isWindows && aB();
        nativeFlagB = AppFlags.isWindows && nB();
    }
}
