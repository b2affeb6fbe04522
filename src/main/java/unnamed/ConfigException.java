package unnamed;

/**
 * A document read from the server (such as a checksum list) is not in the expected form.
 */
public class ConfigException extends Exception
{
    public ConfigException(String message)
    {
        super(message);
    }
}
