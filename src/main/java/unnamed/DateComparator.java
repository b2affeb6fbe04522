/*
 * Orders DeltaItem objects by modification time, oldest first, for sorting lists of changed items.
 */
package unnamed;

import java.util.Comparator;
import java.util.Date;

class DateComparator
implements Comparator
{


    private final BackupRegistry registry;

    DateComparator(BackupRegistry registry)
    {
        super();
        this.registry = registry;
    }

    public final int compare(Object o1, Object o2)
    {
        // A null on either side counts as equal.
        if(o1 == null || o2 == null)
            return 0;
        DeltaItem item1 = (DeltaItem)o1;
        DeltaItem item2 = (DeltaItem)o2;
        Date date = item1.getModified();
        // Equal times fall through to -1.
        if(item2.getModified().getTime() < date.getTime())
            return 1;
        else
            return -1;
    }
}
