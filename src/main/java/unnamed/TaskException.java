package unnamed;

/**
 * Raised when a file task cannot read or write its entries.
 */
public class TaskException extends Exception
{
    public TaskException(String message)
    {
        super(message);
    }
}
