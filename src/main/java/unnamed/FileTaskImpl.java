package unnamed;

import java.io.File;

/**
 * The file task that FileStore.create returns: each input it runs is added to the entries kept in
 * its file, which is then saved.
 */
class FileTaskImpl extends FileStore
{
    private final File file;
    private final FileStore2 context;
    private final TaskListener3 listener;
    private FileOptions options;
    private XmlFileStore result;

    FileTaskImpl(File file, FileStore2 context, TaskListener3 listener)
    {
        this.file = file;
        this.context = context;
        this.listener = listener;
    }

    public final FileOptions getOptions() throws TaskException
    {
        return options;
    }

    public final void setOptions(FileOptions options)
    {
        this.options = options;
    }

    /**
     * The entries already in the file are loaded on the first call.
     */
    public final synchronized XmlFileStore getResult() throws TaskException
    {
        if (result == null)
        {
            XmlFileStore store = new XmlFileStore(file, this);
            if (file.exists())
            {
                store.load();
            }
            result = store;
        }
        return result;
    }

    /**
     * Without a listener of its own, the call reports to the listener given at creation.
     */
    public final void execute(TaskInput input, TaskListener3 listener)
    {
        TaskListener3 l = (listener != null) ? listener : this.listener;
        try
        {
            XmlFileStore store = getResult();
            store.addEntry(input);
            store.save();
            if (l != null)
            {
                l.onFinish(input);
            }
        }
        catch (TaskException e)
        {
            if (l != null)
            {
                l.doError(input, e);
            }
        }
    }

    public final FileStore2 getContext()
    {
        return context;
    }
}
