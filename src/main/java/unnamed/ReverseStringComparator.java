package unnamed;

import java.util.Comparator;

class ReverseStringComparator
implements Comparator
{


    private final HostConfig hostConfig;
    
    ReverseStringComparator(HostConfig hostconfig)
    {
        super();
        hostConfig = hostconfig;
    }

    /**
     * Sorts strings in descending order, ignoring case; a null on either side counts as equal.
     */
    public final int compare(Object obj, Object obj1)
    {
        if(obj == null || obj1 == null)
            return 0;
        String s = (String)obj;
        return ((String)obj1).compareToIgnoreCase(s);
    }
}
