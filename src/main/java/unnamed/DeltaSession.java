package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

/**
 * The making of one file's in-file delta, with the listeners that follow it.
 */
public class DeltaSession implements EventSource
{
    private final LinkedList listeners = new LinkedList();

    public final synchronized void addListener(EventListener listener)
    {
        listeners.add(listener);
    }

    public final synchronized void removeListener(EventListener listener)
    {
        listeners.remove(listener);
    }
}
