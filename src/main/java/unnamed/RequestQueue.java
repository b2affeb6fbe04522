package unnamed;

/**
 * The queue of requests between the request generator and the dispatcher: a BoundedBuffer.
 */
public class RequestQueue extends BoundedBuffer
{
    public RequestQueue(int capacity)
    {
        super(capacity);
    }
}
