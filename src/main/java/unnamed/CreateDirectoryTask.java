package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Create a directory
 */
class CreateDirectoryTask
        extends BaseTask
{
    /**
     * The only constructor.
     *
     * @param id       the file key id
     * @param parentId the parent key id
     * @param path     the source path
     */
    public CreateDirectoryTask(long id, long parentId, String path)
    {
        super(id, parentId, path);
    }

    /**
     * Return the priority.
     *
     * @return the priority
     */
    final byte getPriority()
    {
        // The same constant for every directory task. How it ranks against other tasks depends on
        // the base class.
        return 25;
    }

    /**
     * Create a directory and its parents.
     *
     * @param obj ignored
     * @return null
     */
    final Object execute(Object obj)
    {
        String sPathResolvedtmp = this.getPath();
        if (owner == null)
            ;
        else
            sPathResolvedtmp=owner.resolvePath(sPathResolvedtmp);
        String sPathResolved = sPathResolvedtmp;
        if (owner != null)
            owner.log(new StringBuffer().append("Creating directory with parents '").append(sPathResolved).append("'").toString());
        // The boolean result of mkdirs is ignored, so a directory that already exists and a failed
        // creation both end normally with null.
        new File(sPathResolved).mkdirs();
        return null;
    }

    /**
     * Delegates to the base implementation.
     *
     * @param fileKey the file key
     * @throws java.io.IOException when an I/O error occurs
     */
    final void process(FileKey fileKey)
        throws IOException
    {
        super.process(fileKey);
    }

    /**
     * Do nothing.
     *
     * @param file The file to restore to
     */
    protected final void onProcessed(FileKey file)
    {
    }
}
