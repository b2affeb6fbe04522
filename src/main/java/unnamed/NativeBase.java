package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Owner, group and mode of files on Linux, through the JDK's "unix" file attributes. Subclasses
 * may declare native methods; those are called on Windows only.
 */
public class NativeBase
{
    private static NativeBase instance = null;

    protected NativeBase(boolean nativeMethods)
    {
    }

    public static final synchronized NativeBase getInstance()
    {
        if (instance == null)
        {
            instance = new NativeBase(false);
        }
        return instance;
    }

    public final int getUid(String path) throws IOException
    {
        return ((Integer) Files.getAttribute(Paths.get(path), "unix:uid")).intValue();
    }

    public final int getGid(String path) throws IOException
    {
        return ((Integer) Files.getAttribute(Paths.get(path), "unix:gid")).intValue();
    }

    public final int getMode(String path) throws IOException
    {
        return ((Integer) Files.getAttribute(Paths.get(path), "unix:mode")).intValue() & 07777;
    }

    public final int getUserId(String path) throws IOException
    {
        return getUid(path);
    }

    public final int getGroupId(String path) throws IOException
    {
        return getGid(path);
    }

    public final int getSecurityDescriptor(String path) throws IOException
    {
        return getMode(path);
    }

    /**
     * Sets owner and group first, since a change of owner may clear mode bits.
     */
    public final void setPermission(String path, int uid, int gid, int mode) throws IOException
    {
        Path p = Paths.get(path);
        Files.setAttribute(p, "unix:uid", Integer.valueOf(uid));
        Files.setAttribute(p, "unix:gid", Integer.valueOf(gid));
        Files.setAttribute(p, "unix:mode", Integer.valueOf(mode & 07777));
    }
}
