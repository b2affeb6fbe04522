package unnamed;

import java.util.Comparator;

/**
 * Compares two names based on their string values. 
 */
class NameComparator implements Comparator
{
	// Owner of this sort
	private final SortOwner owner;

	/**
	 * Comparator for this sort's owner 
	 * 
	 * @param owner the owner of this sort
	 */
	NameComparator(SortOwner owner)
	{
		this.owner = owner;
	}

	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public final int compare(Object o1, Object o2)
	{
		if ((o1 == null) || (o2 == null))
		{
			return 0;
		}
		else
		{
			return ((String) o1).compareTo((String) o2);
		}
	}
	
}
