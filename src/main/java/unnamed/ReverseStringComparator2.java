package unnamed;

import java.util.Comparator;

/*
* Compares two strings in reverse order; returns 0 if either value is null.
*/
class ReverseStringComparator2
        implements Comparator
{
    private final Owner owner;

    ReverseStringComparator2(final Owner owner)
    {
        this.owner = owner;
    }

    public final int compare(final Object value1, final Object value2)
    {
        if ((value1 == null) || (value2 == null))
        {
            return 0;
        }

        final String sValue1 = (String) value1;
        final String sValue2 = (String) value2;

        // Swapping the operands reverses natural String order, so "b" sorts before "a". Non-String
        // arguments throw ClassCastException.
        return sValue2.compareTo(sValue1);
    }
}
