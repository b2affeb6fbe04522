package unnamed;

/**
 * Receives the messages of reading a file's security descriptor and passes them to its listeners.
 */
public class SecurityInfo extends EventDispatcher
{
}
