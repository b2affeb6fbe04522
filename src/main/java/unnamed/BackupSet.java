package unnamed;

/**
 * The backup set whose entries a BackupEntryComparator orders.
 */
public interface BackupSet
{
}
