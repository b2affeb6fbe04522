package unnamed;

/**
 * A delta stream could not be read: an unknown unit type, or a unit cut short.
 */
public class DeltaException extends Exception
{
	public DeltaException(String message)
	{
		super(message);
	}
}
