package unnamed;

/**
 * Reports the errors of a RequestGenerator's delta sessions as errors of the backup, and their
 * progress (a percentage) as progress of the file in hand.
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
        generator.eventDispatcher.fireLogErrorEvent(String.valueOf(e.getValue()));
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
        MessageBundle settings = RequestGenerator.settings;
        generator.eventDispatcher.fireLogBackupEvent(settings.formatMessage("BS_GENERAL_MSG_WITH_SYMBOL", settings.getMessage("BS_DELTA_FILE_PROCESS")),
                RequestGenerator.getCurrentFilename(generator), ((Integer) e.getValue()).intValue());
    }
}
