package unnamed;

/**
 * A command whose outcome is printed on the console and handed back as a CommandResult.
 */
public abstract class ConsoleCommand
{
}
