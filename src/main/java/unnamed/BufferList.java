package unnamed;

import java.util.LinkedList;

/**
 * A first-in first-out list of at most capacity items shared by threads: enqueue waits while it
 * is full, dequeue while it is empty.
 */
public class BufferList
{
    protected final LinkedList items = new LinkedList();

    private final int capacity;

    public BufferList(int capacity)
    {
        this.capacity = capacity;
    }

    public final synchronized void enqueue(Object item) throws InterruptedException
    {
        while (items.size() >= capacity)
        {
            wait();
        }
        items.addLast(item);
        notifyAll();
    }

    public final synchronized Object dequeue() throws InterruptedException
    {
        while (items.isEmpty())
        {
            wait();
        }
        Object item = items.removeFirst();
        notifyAll();
        return item;
    }
}
