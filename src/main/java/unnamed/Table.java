package unnamed;

/**
 * A table of records kept in files.
 */
public interface Table
{
    /** Prints each lookup and insert when true. */
    public static final boolean DEBUG = false;
}
