package unnamed;

/**
 * One entry handed to a file task and kept by its XmlFileStore: a name and a value.
 */
public class TaskInput
{
    private final String name;
    private final String value;

    public TaskInput(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public final String getName()
    {
        return name;
    }

    public final String getValue()
    {
        return value;
    }
}
