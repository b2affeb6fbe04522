package unnamed;

import java.util.ArrayList;

/**
 * Literal (not regular-expression) string replacing and splitting.
 */
public class StringUtil {
	public static final String replace(String text, String from, String to) {
		return text.replace(from, to);
	}

	/** Splits at every delim, keeping empty tokens: "\\\\host\\share" by "\\" gives "", "", "host", "share". */
	public static final String[] split(String text, String delim) {
		ArrayList tokens = new ArrayList();
		int start = 0;
		int at;
		while ((at = text.indexOf(delim, start)) != -1) {
			tokens.add(text.substring(start, at));
			start = at + delim.length();
		}
		tokens.add(text.substring(start));
		return (String[]) tokens.toArray(new String[tokens.size()]);
	}
}
