package unnamed;

/**
 * Options of a file task. A task keeps and returns them; nothing reads them.
 */
public class FileOptions
{
}
