package unnamed;

import java.io.File;
import java.util.Comparator;

/** 
 * Compare two File objects.
 * <P>The comparator will group directories above files, and orders files by the number before ".dat".
 */
class DatFileComparator implements Comparator
{
	public final int compare(Object o1, Object o2)
	{
		if ((o1 == null) || (o2 == null))
		{
			return 0;
		}
		
		// Filename is used 
		if (o1 instanceof java.io.File)
		{
			File file1 = (File) o1;
			File file2 = (File) o2;

			// Directory should be listed before file
			if (file1.isFile() && file2.isDirectory())
			{
				return 1;
			}
			else if (file2.isFile() && file1.isDirectory())
			{
				return -1;
			}

			String name1 = file1.getName();
			String name2 = file2.getName();
			
			// Compare (num)'s numeric value; a name without ".dat" counts as -1, and equal values
			// compare by name
        	if (name1 == null)
        	{
        		return -1;
        	}
        	int value1 = (name1.indexOf(".dat") < 0) ? -1 : Integer.parseInt(name1.substring(0, name1.indexOf(".dat")));
        	
        	if (name2 == null)
        	{
        		return 1;
        	}
        	int value2 = (name2.indexOf(".dat") < 0) ? -1 : Integer.parseInt(name2.substring(0, name2.indexOf(".dat")));
        	
        	if (value1 > value2)
        	{
        		return 1;
        	}
        	else if (value1 < value2)
        	{
        		return -1;
        	}
        	return name1.compareTo(name2);
		}
		return 0;
	}
}
