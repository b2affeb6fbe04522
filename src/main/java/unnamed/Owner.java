package unnamed;

/**
 * The owner of a ReverseStringComparator2 sort.
 */
public interface Owner
{
}
