package unnamed;

/**
 * The registry of a set's backups on the server that a restore reads.
 */
public class BackupRegistry
{
}
