/*
 * Keeps a list of listeners and forwards info, warning, error and file-error notices to each of
 * them in the order they were added. Every method holds the object's lock, so adding, removing and
 * firing never interleave.
 */
package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

public class EventDispatcher
    implements EventSource
{

    /**
     * The list accepts any EventListener, but each fire method casts its entries to
     * ProgressCallback. A listener of another type makes firing throw ClassCastException.
     */
    private LinkedList listeners;

    public EventDispatcher()
    {
        listeners = new LinkedList();
    }

    public final synchronized void fireInfoEvent(Object source)
    {
        LogEvent event = new LogEvent(this, source);
        // The array copy lets a callback add or remove listeners on the same thread without
        // disturbing this loop.
        Object listenerArray[] = listeners.toArray();
        for(int i = 0; i < listenerArray.length; i++)
            ((ProgressCallback)listenerArray[i]).onInfo(event);

    }

    public final synchronized void fireWarnEvent(Object source)
    {
        LogEvent event = new LogEvent(this, source);
        Object listenerArray[] = listeners.toArray();
        for(int i = 0; i < listenerArray.length; i++)
            ((ProgressCallback)listenerArray[i]).onWarn(event);

    }

    public final synchronized void fireErrorEvent(Object source)
    {
        LogEvent event = new LogEvent(this, source);
        Object listenerArray[] = listeners.toArray();
        for(int i = 0; i < listenerArray.length; i++)
            ((ProgressCallback)listenerArray[i]).onError(event);

    }

    /**
     * The path and message go straight to the listeners; no LogEvent is built.
     */
    public final synchronized void fireFileErrorEvent(String path, String message)
    {
        Object listenerArray[] = listeners.toArray();
        for(int i = 0; i < listenerArray.length; i++)
            ((ProgressCallback)listenerArray[i]).onFileError(path, message);

    }

    public final synchronized void addListener(EventListener listener)
    {
        listeners.add(listener);
    }

    public final synchronized void removeListener(EventListener listener)
    {
        listeners.remove(listener);
    }

    public final synchronized void removeAllListeners()
    {
        listeners.clear();
    }
}
