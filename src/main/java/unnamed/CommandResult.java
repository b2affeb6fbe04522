package unnamed;

/**
 * One possible outcome of a console command.
 */
public class CommandResult
{
	private final ConsoleCommand command;

	public CommandResult(ConsoleCommand command)
	{
		this.command = command;
	}
}
