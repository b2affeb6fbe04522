package unnamed;

import java.io.File;
import java.nio.file.FileSystems;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.List;

/**
 * A filter of a backup set, written as a path whose last part is a name pattern (a glob), such as
 * "/home/me/docs/*.txt": the files under the top directory, at any depth, whose names match. A
 * directory matches while it lies on the way to the top directory or under it.
 */
public class SelectionRules
{
    private final String topDir;
    private final PathMatcher pattern;

    public SelectionRules(String filter)
    {
        File f = new File(filter).getAbsoluteFile();
        this.topDir = f.getParent() == null ? f.getPath() : f.getParent();
        this.pattern = FileSystems.getDefault().getPathMatcher("glob:" + f.getName());
    }

    public final String getTopDir()
    {
        return topDir;
    }

    public final boolean matches(File file)
    {
        String path = file.getAbsolutePath();
        if (!file.isFile())
        {
            return isUnder(path, topDir) || isUnder(topDir, path);
        }
        return isUnder(path, topDir) && pattern.matches(Paths.get(file.getName()));
    }

    static boolean isUnder(String path, String dir)
    {
        return path.equals(dir) || path.startsWith(dir.endsWith(File.separator) ? dir : dir + File.separator);
    }

    /** True when one of the filters (strings, as above) matches the file. */
    public static final boolean matches(List rules, File file)
    {
        for (int i = 0; rules != null && i < rules.size(); i++)
        {
            if (new SelectionRules(String.valueOf(rules.get(i))).matches(file))
            {
                return true;
            }
        }
        return false;
    }

    public static final boolean matches(List rules, String path)
    {
        return matches(rules, new File(path));
    }
}
