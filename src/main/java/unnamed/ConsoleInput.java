package unnamed;

/**
 * A console input shown after a prompt.
 */
public abstract class ConsoleInput
{
    private final String prompt;

    public ConsoleInput(String prompt)
    {
        this.prompt = prompt;
    }

    public final String getPrompt()
    {
        return prompt;
    }
}
