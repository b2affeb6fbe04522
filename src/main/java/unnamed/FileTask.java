package unnamed;

/**
 * A task run on the entries of one file.
 */
public interface FileTask
{
}
