package unnamed;

import java.io.IOException;

/**
 * A task on one path of the file key tree; process runs it, then reports it done.
 */
abstract class BaseTask
{
    /** Resolves the task's paths and logs its steps. */
    interface Owner
    {
        String resolvePath(String path);

        void log(String message);
    }

    protected Owner owner;
    private final String path;

    BaseTask(long id, long parentId, String path)
    {
        this.path = path;
    }

    final String getPath()
    {
        return path;
    }

    abstract byte getPriority();

    abstract Object execute(Object obj);

    void process(FileKey fileKey) throws IOException
    {
        execute(fileKey);
        onProcessed(fileKey);
    }

    protected abstract void onProcessed(FileKey file);
}
