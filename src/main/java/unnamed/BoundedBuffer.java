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

    public BoundedBuffer(int capacity_)
    {
        super(capacity_);
        capacity = capacity_;
    }

    public final synchronized boolean hasRoom() 
    {
        // True once the item count reaches capacity, e.g. 1024 of 1024.
        return capacity <= items.size();
    }
}
