package unnamed;

/**
 * A listener of a task's events (a BackupSetEvent) that handles only the events it overrides.
 */
public abstract class TaskListener extends LogListenerAdapter
{
}
