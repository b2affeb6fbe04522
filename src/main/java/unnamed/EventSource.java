package unnamed;

/**
 * Something that sends events to the listeners added to it: the source of a ValueEvent.
 */
public interface EventSource
{
}
