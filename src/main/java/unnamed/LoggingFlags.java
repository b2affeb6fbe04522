package unnamed;

/**
 * Switches of the logged file classes.
 */
public interface LoggingFlags
{
    /** Prints each open and close of a logged file when true. */
    public static final boolean DEBUG = false;
}
