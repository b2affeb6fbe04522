package unnamed;

import java.util.Comparator;
import java.util.Date;

class DateComparator
implements Comparator
{


    private final BackupRegistry registry;

    DateComparator(BackupRegistry backupregistry)
    {
        super();
        registry = backupregistry;
    }

    /**
     * Orders items oldest modification first. Non-null items never compare equal: equal times
     * return -1. A null on either side returns 0.
     */
    public final int compare(Object obj, Object obj1)
    {
        if(obj == null || obj1 == null)
            return 0;
        DeltaItem deltaitem = (DeltaItem)obj;
        DeltaItem deltaitem1 = (DeltaItem)obj1;
        Date date = deltaitem.getModified();
        if(deltaitem1.getModified().getTime() < date.getTime())
            return 1;
        else
            return -1;
    }
}
