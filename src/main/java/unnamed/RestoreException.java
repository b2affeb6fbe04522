package unnamed;

/**
 * A restore that cannot go on.
 */
public class RestoreException extends Exception
{
}
