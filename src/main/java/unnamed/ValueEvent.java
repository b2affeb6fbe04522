package unnamed;

import java.util.EventObject;

/**
 * <p>
 * Title: ValueEvent.java
 * </p>
 * <p>
 * 
 * <pre>
 * Description: Convenience class used to pass values between EventSource and TaskListeners
 * </pre>
 * 
 * </p>
 */
public class ValueEvent
  extends EventObject
{
  private Object value;

  /**
   * Default Constructor
   * 
   * @param source
   *          The source of the event
   * @param value
   *          Object that will be passed to the listener
   */
  public ValueEvent(EventSource source, Object value)
  {
    super(source);
    // The value can be any object and is handed to listeners unchanged.
    this.value = value;
  }

  public final Object getValue()
  {
    return this.value;
  }

  /**
   * Delegates to the value, so the value must not be null when this is called.
   */
  public final String toString()
  {
    return this.value.toString();
  }
}
