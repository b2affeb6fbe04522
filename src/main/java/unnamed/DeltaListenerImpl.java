package unnamed;

/**
 * Reports the errors of a RequestGenerator's delta sessions as errors of the backup.
 */
class DeltaListenerImpl implements TaskListener2
{
    private final RequestGenerator generator;

    DeltaListenerImpl(RequestGenerator generator)
    {
        this.generator = generator;
    }

    public final void doError(LogEvent e)
    {
        generator.eventDispatcher.fireLogErrorEvent(e.toString());
    }

    public final void onStart(LogEvent e)
    {
    }

    public final void onFinish(LogEvent e)
    {
    }

    public final void onCancel(LogEvent e)
    {
    }

    public final void onProgress(LogEvent e)
    {
    }
}
