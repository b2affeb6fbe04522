/*
 * Tests several comparators by sorting small arrays and checking the order, and checks that
 * profiles are equal by name. Backup entries are dynamic proxies that answer only getName and
 * getDate; any other call, toString included, returns "name@date" so that sorted lists print
 * readably. Versions are ChecksumInfo records that differ only in name and modification time.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ComparatorsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static List sorted(Comparator c, Object[] items)
    {
        List list = new ArrayList(Arrays.asList(items));
        Collections.sort(list, c);
        return list;
    }

    private static BackupEntry entry(final String name, final long date)
    {
        return (BackupEntry) Proxy.newProxyInstance(BackupEntry.class.getClassLoader(), new Class[] {BackupEntry.class},
                (proxy, m, args) -> "getName".equals(m.getName()) ? name
                        : "getDate".equals(m.getName()) ? (Object) new Date(date) : name + "@" + date);
    }

    private static ChecksumInfo version(String name, long modified)
    {
        return new ChecksumInfo(name, "/f", "F", 1, new Date(modified), "", 1, "F", false, "", "", 0, "", "", "", "", "",
                "", "", "", "", "", 0);
    }

    private static String names(List versions)
    {
        String s = "";
        for (Object c : versions)
            s += ((ChecksumInfo) c).getName() + ((ChecksumInfo) c).getModified().getTime() + " ";
        return s.trim();
    }

    @Test
    public void backupEntriesByNameIgnoringCaseThenNewestFirst()
    {
        List l = sorted(new BackupEntryComparator(null),
                new Object[] {entry("b", 1), entry("A", 1), entry("a", 3), entry("B", 2)});
        // Names compare without case, so a and A tie and the later date comes first: a@3 before
        // A@1, then B@2 before b@1.
        assertEquals("[a@3, A@1, B@2, b@1]", l.toString());
    }

    @Test
    public void datedVersionsEarliestFirstAndCurrentLast()
    {
        List l = sorted(new CurrentFirstComparator(null), new Object[] {version("Current", 0),
                version("2021-05-01-10-00-00", 0), version("2020-12-31-23-59-59", 0)});
        // Every time is zero, so only the names decide: dated names run earliest first and Current
        // comes last. names appends each time, which is why every entry ends in 0.
        assertEquals("2020-12-31-23-59-590 2021-05-01-10-00-000 Current0", names(l));

        l = sorted(new DateComparator(null), new Object[] {version("x", 30), version("y", 10), version("z", 20)});
        // Names play no part here; the versions sort by modification time ascending, 10, 20, 30.
        assertEquals("y10 z20 x30", names(l));
    }

    @Test
    public void datFilesAfterDirectoriesByNumber() throws Exception
    {
        File dir = tmp.newFolder("7.dat");
        File ten = tmp.newFile("10.dat");
        File two = tmp.newFile("2.dat");
        // The folder 7.dat comes before the files, and the files compare by number, so 2.dat
        // precedes 10.dat where text order would put 10 first.
        assertEquals(Arrays.asList(dir, two, ten), sorted(new DatFileComparator(), new Object[] {ten, dir, two}));

        File a = tmp.newFolder("a");
        File b = tmp.newFolder("b");
        File notes = tmp.newFile("notes.txt");
        // With more entries the folders still lead as a, b, 7.dat, and notes.txt, which has no
        // number, comes before 2.dat and 10.dat.
        assertEquals(Arrays.asList(a, b, dir, notes, two, ten),
                sorted(new DatFileComparator(), new Object[] {ten, b, notes, dir, two, a}));
    }

    @Test
    public void profilesWithOneNameAreOneInAHashSet()
    {
        Profile p1 = new Profile();
        p1.setName("Documents");
        Profile p2 = new Profile();
        p2.setName("Documents");
        // Two separate profiles with the same name collapse into one set element, so Profile's
        // equals and hashCode follow the name.
        assertEquals(1, new HashSet(Arrays.asList(p1, p2)).size());
    }

    @Test
    public void stringOrders()
    {
        Object[] s = {"b", "C", "a", "B"};
        // Capitals sort before lower case here; the second comparator gives the exact reverse, and
        // the third reverses without regard to case, keeping b before B as in the input because
        // the sort is stable.
        assertEquals("[B, C, a, b]", sorted(new NameComparator(null), s).toString());
        assertEquals("[b, a, C, B]", sorted(new ReverseStringComparator2(null), s).toString());
        assertEquals("[C, b, B, a]", sorted(new ReverseStringComparator(null), s).toString());
    }
}
