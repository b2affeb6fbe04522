package unnamed;

import java.util.Comparator;

/**
 * <p>
 * Title: BackupEntryComparator.java
 * </p>
 * <p>
 * Description: Orders backup entries by name, then by date in descending order
 * </p>
 */
class BackupEntryComparator
  implements Comparator
{
  private final BackupSet backupSet;

  BackupEntryComparator(BackupSet backupSet)
  {
    this.backupSet = backupSet;
  }

  /**
   * Sorts by name ignoring case, then newest date first.
   */
  public final int compare(Object o1, Object o2)
  {
    // A null on either side compares equal to anything.
    if( (o1 == null) || (o2 == null) )
    {
      return 0;
    }
    BackupEntry e1 = (BackupEntry) o1;
    BackupEntry e2 = (BackupEntry) o2;

    int ret = e1.getName().compareToIgnoreCase(e2.getName()); // sort by name
    if( ret != 0 )
      return ret;

	// The arguments are swapped so that later dates sort before earlier ones.
	return e2.getDate().compareTo(e1.getDate()); // then by date, descending
  }
}
