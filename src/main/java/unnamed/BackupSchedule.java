package unnamed;

/**
 * A named schedule of a backup set and the time it runs.
 */
public class BackupSchedule
{
	private String name = "";
	private ScheduleTime time = null;

	public final String getName()
	{
		return name;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final ScheduleTime getTime()
	{
		return time;
	}

	public final void setTime(ScheduleTime time)
	{
		this.time = time;
	}
}
