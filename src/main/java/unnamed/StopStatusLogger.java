package unnamed;

class StopStatusLogger
        extends LogListenerAdapter
{
    private final RequestGenerator owner;

    StopStatusLogger(final RequestGenerator owner)
    {
        this.owner = owner;
    }

    public final void doLogWarn(final LogEvent event)
    {
        // A warning only downgrades a plain success: an error status already set is kept. A later
        // error overwrites a warning status, and nothing here restores success.
        if ("BS_STOP_SUCCESS".equals(owner.stopStatus))
            owner.stopStatus = "BS_STOP_SUCCESS_WITH_WARNING";
        System.out.println(new StringBuffer().append("[Warn] ").append(event.toString()).toString());
    }

    public final void doLogError(final LogEvent event)
    {
        owner.stopStatus = "BS_STOP_SUCCESS_WITH_ERROR";
        System.out.println(new StringBuffer().append("[Error] ").append(event.toString()).toString());
    }
}
