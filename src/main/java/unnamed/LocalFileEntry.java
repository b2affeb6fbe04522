package unnamed;

import com.ixdaria.afc.util.MacFileList.MacFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;

/**
 * A file found on the local disk, as it is added to the local file tree.
 */
public class LocalFileEntry extends FileRecord
{
    /** A plain file; its owner, group and mode are kept as its OS attributes. */
    public LocalFileEntry(File file)
    {
        super(file.getAbsolutePath(), (short) 0, false, false, 0L, Long.toString(file.lastModified()), 0, 0, 0, 0, 0,
                "", "", "", "", "", "", posixAttributes(file), "", file.length());
    }

    /** An NTFS file read at file.getName() (a shadow copy, maybe) and named filePath on the volume. */
    public LocalFileEntry(NamedEntry file, String filePath)
    {
        super(filePath, (short) 0, false, false, 0L, Long.toString(file.getModified()), 0, 0, 0, 0, 0, "", "", "", "",
                "", "", new StringBuffer().append("OS=WINATTR=").append(file.getRank()).append("SD=").append(file.getDescription()).toString(),
                "", file.getSize());
        setLocalPath(file.getName());
    }

    /** A Mac OS file; its Finder info is kept as its OS attributes. */
    public LocalFileEntry(MacFile file, boolean isMacOs)
    {
        super(file.getPath(), (short) 0, false, false, 0L, Long.toString(file.getLastModified()), 0, 0, 0, 0, 0, "",
                "", "", "", "", "", isMacOs ? "OS=MACINFO=" + file.getFileInfo() : "", "", new File(file.getPath()).length());
    }

    static final String posixAttributes(File file)
    {
        try
        {
            Path p = file.toPath();
            return new StringBuffer().append("OS=LINGID=").append(Files.getAttribute(p, "unix:gid", LinkOption.NOFOLLOW_LINKS))
                    .append("UID=").append(Files.getAttribute(p, "unix:uid", LinkOption.NOFOLLOW_LINKS))
                    .append("SD=").append(NativeBase.getInstance().getSecurityDescriptor(p.toString())).toString();
        }
        catch (IOException | UnsupportedOperationException e)
        {
            return "";
        }
    }
}
