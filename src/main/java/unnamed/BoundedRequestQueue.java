package unnamed;

/**
 * A RequestQueue of the given capacity.
 */
public class BoundedRequestQueue extends RequestQueue
{
    public BoundedRequestQueue(int capacity)
    {
        super(capacity);
    }
}
