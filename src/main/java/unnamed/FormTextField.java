package unnamed;

/**
 * The plain text field of a form: a themed field that shows what is typed.
 */
public class FormTextField extends ThemedTextField
{
	public FormTextField()
	{
		setEchoChar((char) 0);
	}
}
