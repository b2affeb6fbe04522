package unnamed;

/**
 * A table cannot be set up from the given file.
 */
public class TableException extends Exception
{
    public TableException(String message)
    {
        super(message);
    }
}
