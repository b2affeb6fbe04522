package unnamed;

/**
 * The owner of a NameComparator sort.
 */
public interface SortOwner
{
}
