package unnamed;

import java.util.Comparator;
import java.util.Date;

/**
 * <p>
 * Title: CurrentFirstComparator.java
 * </p>
 * <p>
 * Description: Orders entries by the date in their name; "Current" sorts after all dated entries
 * </p>
 */
class CurrentFirstComparator
  implements Comparator
{
	private final BackupRegistry registry;

	CurrentFirstComparator(BackupRegistry registry)
	{
		this.registry = registry;
	}

	/**
	 * Entries named "Current", in any case, sort after all dated entries. Dated entries sort
	 * earliest first and never compare as 0.
	 */
	public final int compare(Object o1, Object o2)
	{
		if (o1 == null || o2 == null)
			return 0;
		ChecksumInfo e1 = (ChecksumInfo)o1;
		ChecksumInfo e2 = (ChecksumInfo)o2;

		String name1 = e1.getName();
		String name2 = e2.getName();

		/*
		 * "Current" always sorts after the dated entries.
		 */

		if ("Current".toLowerCase().equals(name1.toLowerCase()) && !"Current".toLowerCase().equals(name2.toLowerCase()))
		{
			return 1;
		}
		if (!"Current".toLowerCase().equals(name1.toLowerCase()) && "Current".toLowerCase().equals(name2.toLowerCase()))
		{
			return -1;
		}

		/*
		 * Otherwise the earlier date comes first
		 */
		Date d1 = DateUtil.parseDate(name1, "yyyy-MM-dd-HH-mm-ss");
		// Names other than "Current" are parsed with this pattern, so they must follow it.
		Date d2 = DateUtil.parseDate(name2, "yyyy-MM-dd-HH-mm-ss");

		// A later d1 returns 1. Equal dates fall through and return -1.
		if ( d2.getTime() < d1.getTime() )
		{
			return 1;
		}
		else
		{
			return -1;
		}
	}
}
