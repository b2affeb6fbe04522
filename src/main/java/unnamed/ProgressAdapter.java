package unnamed;

/**
 * Passes the messages of the platform utilities that a LocalFileNode calls on to the node's
 * backup set events.
 */
class ProgressAdapter implements ProgressCallback
{
    private final LocalFileNode node;

    ProgressAdapter(LocalFileNode node)
    {
        this.node = node;
    }

    public final void onInfo(LogEvent e)
    {
        node.event.fireLogInfoEvent(e.toString());
    }

    public final void onWarn(LogEvent e)
    {
        node.event.fireLogWarnEvent(e.toString());
    }

    public final void onError(LogEvent e)
    {
        node.event.fireLogErrorEvent(e.toString());
    }

    public final void onFileError(String path, String message)
    {
        node.event.fireLogWarnEvent(new StringBuffer().append("\"").append(path).append("\" ").append(message).toString());
    }
}
