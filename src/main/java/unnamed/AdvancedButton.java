package unnamed;

/**
 * The button of the source panels that opens the full source selection.
 */
public class AdvancedButton extends ThemedComponent
{
	public AdvancedButton(String text)
	{
		super(text);
	}
}
