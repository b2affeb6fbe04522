package unnamed;

import java.util.Arrays;

public class ArrayUtil {
	/** Sorts the array in its natural order (files by path). */
	public static final void sort(Object[] array) {
		if (array != null)
			Arrays.sort(array);
	}
}
