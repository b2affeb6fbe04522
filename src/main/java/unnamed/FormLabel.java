package unnamed;

/**
 * The label of a form field, or a read-only value in the place of a field.
 */
public class FormLabel extends TextLabel
{
	public FormLabel()
	{
		super();
	}

	public FormLabel(String text)
	{
		super(text);
	}
}
