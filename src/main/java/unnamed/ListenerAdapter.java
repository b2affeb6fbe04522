package unnamed;

/**
 * Stops a LocalFileNode's browse when the backup set run is stopped.
 */
class ListenerAdapter extends LogListenerAdapter
{
    private final LocalFileNode node;

    ListenerAdapter(LocalFileNode node)
    {
        this.node = node;
    }

    public final void onUserStop(LogEvent e)
    {
        LocalFileNode.setStopped(node, true);
    }
}
