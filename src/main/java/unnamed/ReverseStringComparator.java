/*
 * Sorts strings in descending order, ignoring case; a null on either side compares as equal.
 */
package unnamed;

import java.util.Comparator;

class ReverseStringComparator
implements Comparator
{


    private final HostConfig hostConfig;
    
    ReverseStringComparator(HostConfig hostConfig)
    {
        super();
        this.hostConfig = hostConfig;
    }

    public final int compare(Object o1, Object o2)
    {
        if(o1 == null || o2 == null)
            return 0;
        String s = (String)o1;
        // The operands are swapped, so "b" sorts before "a", and "B" ties with "b".
        return ((String)o2).compareToIgnoreCase(s);
    }
}
