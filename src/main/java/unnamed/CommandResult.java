package unnamed;

/**
 * One possible outcome of a console command.
 */
public class CommandResult
{
	public CommandResult(ConsoleCommand command)
	{
	}
}
