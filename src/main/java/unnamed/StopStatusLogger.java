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
        // This writes the owner's field directly. A later error overwrites a warning status, and
        // nothing here restores success.
        owner.stopStatus = "BS_STOP_SUCCESS_WITH_WARNING";
        System.out.println(new StringBuffer().append("[Warn] ").append(event.toString()).toString());
    }

    public final void doLogError(final LogEvent event)
    {
        owner.stopStatus = "BS_STOP_SUCCESS_WITH_ERROR";
        System.out.println(new StringBuffer().append("[Error] ").append(event.toString()).toString());
    }
}
