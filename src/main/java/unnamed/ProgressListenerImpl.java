package unnamed;

/**
 * Stops a RequestGenerator when the backup set run is stopped.
 */
class ProgressListenerImpl extends LogListenerAdapter
{
    private final RequestGenerator generator;

    ProgressListenerImpl(RequestGenerator generator)
    {
        this.generator = generator;
    }

    public final void onUserStop(LogEvent e)
    {
        generator.stopped = true;
    }
}
