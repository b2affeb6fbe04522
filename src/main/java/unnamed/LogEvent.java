package unnamed;

/**
 * A log or progress event; its payload, or detail, is the event's value.
 */
public class LogEvent extends ValueEvent
{
    public LogEvent(EventSource source, Object value)
    {
        super(source, value);
    }

    public final Object getPayload()
    {
        return getValue();
    }

    public final Object getDetail()
    {
        return getValue();
    }
}
