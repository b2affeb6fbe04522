package unnamed;

/**
 * A task run on the entries of one file.
 */
public interface FileTask
{
    public void execute(TaskInput input, TaskListener3 listener);
}
