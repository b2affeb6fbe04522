package unnamed;

import java.util.Date;

/**
 * A stored version of a file, full or delta, ordered by its modification time.
 */
public interface DeltaItem
{
    public Date getModified();
}
