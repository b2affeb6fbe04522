/*
 * Vector of TaskEntry objects with typed add and get. getEntry throws ClassCastException if any
 * other object was added through the inherited Vector methods.
 */
package unnamed;

import java.util.Vector;

public class TaskVector
        extends
            Vector
{
    public TaskVector(int initialCapacity, int capacityIncrement)
    {
        super(initialCapacity, capacityIncrement);
    }

    public final TaskEntry getEntry(int index)
    {
        return (TaskEntry) elementAt(index);
    }

    public final void addEntry(TaskEntry entry)
    {
        addElement(entry);
    }
}
