package unnamed;

/**
 * Options of a file task. The first commit sets and returns them but reads none.
 */
public class FileOptions
{
}
