package unnamed;

import java.io.File;

/**
 * Abstract file task; {@link #create} returns the default implementation.
 */
public abstract class FileStore implements FileTask {
  /**
   * Returns the options of this task.
   * @return The options.
   * @exception TaskException If the options cannot be obtained.
   */
  public abstract FileOptions getOptions()
  throws TaskException;

  /**
   * Returns the result of this task.
   * @return The result of the task.
   * @exception TaskException If the result cannot be obtained.
   */
  public abstract XmlFileStore getResult()
  throws TaskException;

  /**
   * Sets the options used by this task.
   * @param options The set of options used for the task.
   */
  public abstract void setOptions(FileOptions options);

  /**
   * Runs the task with the given input and listener.
   * @param input The task input.
   * @param listener The associated listener.
   */
  public abstract void execute(TaskInput input, TaskListener3 listener);

  /**
   * Returns the context of this task.
   * @return The context.
   */
  public abstract FileStore2 getContext();

  /**
   * Instantiates a new task for the given file, context and listener.
   * @param file The file to process.
   * @param context The context for this task.
   * @param listener The listener for this task.
   * @return The newly created task instance.
   */
  public static final FileStore create(File file, FileStore2 context, TaskListener3 listener) {
    // Always returns FileTaskImpl; callers see only the abstract type.
    return new FileTaskImpl(file, context, listener);
  }
}
