package unnamed;

import java.util.EventListener;

/**
 * Something that sends events to the listeners added to it.
 */
public interface EventSource
{
    public void addListener(EventListener listener);

    public void removeListener(EventListener listener);
}
