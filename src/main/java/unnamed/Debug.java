package unnamed;

public class Debug {
	/** Whether the socket code prints its trace lines. */
	public static boolean enabled = false;
}
