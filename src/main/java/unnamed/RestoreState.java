package unnamed;

/**
 * The progress of the running restore, shared by every FileRestorer: the bytes done so far.
 */
public class RestoreState
{
	public static long progress = 0;
}
