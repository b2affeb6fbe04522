package unnamed;

/**
 * Prints the log events of a backup set run to standard output: info and warnings as they are, an
 * error carrying an exception as the exception's message.
 */
public class BackupSetAdapter extends LogListenerAdapter
{
    public void doLogInfo(LogEvent e)
    {
        System.out.println(e.toString());
    }

    public void doLogWarn(LogEvent e)
    {
        System.out.println(e.toString());
    }

    public void doLogError(LogEvent e)
    {
        Object o = e.getValue();
        System.out.println(o instanceof Throwable ? ((Throwable) o).getMessage() : e.toString());
    }

    public void onInterruptedByRunning(LogEvent e)
    {
        System.out.println(ConfigStore.getMessageBundle().getMessage(e.toString()));
    }
}
