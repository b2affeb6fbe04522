package unnamed;

/**
 * A table cannot be set up from the given file; a file tree on it cannot be created.
 */
public class TableException extends TreeException
{
    public TableException(String message)
    {
        super(message);
    }
}
