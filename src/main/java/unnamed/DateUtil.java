package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Log time stamps and date parsing.
 */
public class DateUtil {
	/** The current time as "[yyyy/MM/dd HH:mm:ss] ", the prefix of every log line. */
	public static final String getTimestamp() {
		return new SimpleDateFormat("'['yyyy/MM/dd HH:mm:ss'] '").format(new Date());
	}

	/** Parses text that follows pattern exactly; other text is an IllegalArgumentException. */
	public static final Date parseDate(String text, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		try {
			return format.parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException("'" + text + "' does not match " + pattern);
		}
	}

	/** The zone's current offset from GMT, e.g. "GMT+08:00" or "GMT-05:30". */
	public static final String formatTimeZone(TimeZone zone) {
		int minutes = zone.getOffset(System.currentTimeMillis()) / 60000;
		char sign = minutes < 0 ? '-' : '+';
		minutes = Math.abs(minutes);
		return String.format("GMT%c%02d:%02d", sign, minutes / 60, minutes % 60);
	}
}
