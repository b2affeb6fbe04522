package unnamed;

public class BoundedBuffer
    extends BufferList
{
    private int capacity;

    public BoundedBuffer()
    {
        // Default capacity is 1024 items.
        this(1024);
    }

    public BoundedBuffer(int capacity)
    {
        super(capacity);
        this.capacity = capacity;
    }

    public final synchronized boolean hasRoom() 
    {
        // True while the item count is below capacity, e.g. 1023 of 1024.
        return items.size() < capacity;
    }
}
