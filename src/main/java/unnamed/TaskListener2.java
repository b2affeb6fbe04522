package unnamed;

import java.util.EventListener;

/**
 * <p>
 * Title: TaskListener2.java
 * </p>
 * <p>
 * Description:
 * <ul>
 * <li>
 * Listener for receiving notifications on the life cycle of a task.
 * </li>
 * </ul>
 * </p>
 */
public interface TaskListener2
  extends EventListener
{
  /**
   * Each callback receives the LogEvent describing the task at that point of its life cycle.
   */
  public void doError(LogEvent e);

  public void onStart(LogEvent e);

  public void onFinish(LogEvent e);

  public void onCancel(LogEvent e);

  public void onProgress(LogEvent e);
}
