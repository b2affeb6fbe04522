package unnamed;

import java.util.EventListener;

/**
 * Told by a file task how the run of one input ended.
 */
public interface TaskListener3 extends EventListener
{
    public void onFinish(TaskInput input);

    public void doError(TaskInput input, TaskException e);
}
