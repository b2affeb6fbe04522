package unnamed;

/**
 * The thread started beside a backup task while a Windows volume shadow copy is taken. The
 * snapshot itself is made and released by ShadowCopy in the task's thread; on a host without
 * volume shadow copies this thread has no work and ends at once.
 */
class ShadowCopyThread extends Thread
{
    ShadowCopyThread(BackupTask task, String name)
    {
        super(name);
    }
}
