package unnamed;

/**
 * A retention policy: keep backups for a count of units, such as ("DAYS", 7).
 */
public class HostConfig
{
    private final String unit;
    private final int count;

    public HostConfig(String unit, int count)
    {
        this.unit = unit;
        this.count = count;
    }

    public final String getUnit()
    {
        return unit;
    }

    public final int getCount()
    {
        return count;
    }
}
