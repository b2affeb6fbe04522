/*
 * Debug messages go to standard output with no level or timestamp.
 */
package unnamed;

public class LogUtil {
	public static final void debug(String message) {
		System.out.println(message);
	}
}
