package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the children of a directory by name: files (java.io.File), NamedEntry objects and other
 * entries by their string form.
 */
public class NamedEntryComparator implements Comparator
{
    public final int compare(Object a, Object b)
    {
        return nameOf(a).compareTo(nameOf(b));
    }

    private static String nameOf(Object o)
    {
        return o instanceof File ? ((File) o).getPath() : String.valueOf(o);
    }
}
