package unnamed;

/**
 * The progress of a backup: the bytes of the set processed and uploaded so far.
 */
public class BackupProgress
{
    public long processed;
    public long uploaded;
}
