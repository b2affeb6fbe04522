/*
 * Keeps a list of listeners guarded by this object's lock. Each of the four fire methods becomes
 * one LogEvent, sent through the matching TaskListener2 callback to every listener registered when
 * the event fires.
 */
package unnamed;

import java.util.EventListener;
import java.util.LinkedList;

/**
 * The making or applying of one file's in-file delta, with the listeners (TaskListener2) that
 * follow it: its start, progress (a percentage), end and errors.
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

    public final void fireStart(Object value)
    {
        fire(0, value);
    }

    public final void fireProgress(Object value)
    {
        fire(1, value);
    }

    public final void fireFinish(Object value)
    {
        fire(2, value);
    }

    public final void fireError(Object value)
    {
        fire(3, value);
    }

    private void fire(int kind, Object value)
    {
        LogEvent e = new LogEvent(this, value);
        Object[] all;
        // Copying the list under the lock lets callbacks, or other threads, add or remove
        // listeners without disturbing the loop. The callbacks themselves run outside the lock.
        synchronized (this)
        {
            all = listeners.toArray();
        }
        for (int i = 0; i < all.length; i++)
        {
            // Every listener added must be a TaskListener2, since each one is cast here before its
            // callback is called.
            TaskListener2 l = (TaskListener2) all[i];
            // Kind 0 is start, 1 progress and 2 finish; any other kind, such as 3 from fireError,
            // goes to doError.
            if (kind == 0) l.onStart(e);
            else if (kind == 1) l.onProgress(e);
            else if (kind == 2) l.onFinish(e);
            else l.doError(e);
        }
    }
}
