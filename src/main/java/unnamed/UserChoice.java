package unnamed;

/**
 * What the user chose in a dialog: the button (0 or -1 cancels, 2 skips, 1 takes the input) and
 * the text entered.
 */
public class UserChoice
{
	private final int result;
	private final String input;

	public UserChoice(int result, String input)
	{
		this.result = result;
		this.input = input;
	}

	public final int getResult()
	{
		return result;
	}

	public final String getInput()
	{
		return input;
	}
}
