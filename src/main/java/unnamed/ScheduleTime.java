package unnamed;

/**
 * The time a scheduled backup starts: hour, minute, and the day of the week (1 Sunday to 7
 * Saturday) or -1 for every day.
 */
public class ScheduleTime
{
	private final int hour;
	private final int minute;
	private final int day;

	public ScheduleTime(int hour, int minute, int day)
	{
		this.hour = hour;
		this.minute = minute;
		this.day = day;
	}

	public final int getHour()
	{
		return hour;
	}

	public final int getMinute()
	{
		return minute;
	}

	public final int getDay()
	{
		return day;
	}
}
