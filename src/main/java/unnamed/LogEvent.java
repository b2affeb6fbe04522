package unnamed;

/**
 * A log or progress event, carrying a value.
 */
public class LogEvent extends ValueEvent
{
    public LogEvent(EventSource source, Object value)
    {
        super(source, value);
    }
}
