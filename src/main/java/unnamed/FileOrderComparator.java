package unnamed;

import java.util.Comparator;

/**
 * Orders backup entries by their path.
 */
class FileOrderComparator implements Comparator
{
	FileOrderComparator(FileRestorer restorer)
	{
	}

	public final int compare(Object o1, Object o2)
	{
		return ((BackupEntry) o1).getPath().compareTo(((BackupEntry) o2).getPath());
	}
}
