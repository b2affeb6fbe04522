package unnamed;

/**
 * States of a logged file that its LogManager is told of.
 */
public interface FileState
{
    public static final int CLOSED = 1;
}
