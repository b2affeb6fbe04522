package unnamed;

/**
 * An element of a TaskVector.
 */
public interface TaskEntry
{
}
