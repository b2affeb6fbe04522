/*
 * Turns restore log events into timestamped console lines. Restore registers an instance on the
 * LogEventDispatcher it hands to RestoreTask. Each handler reads the event value, formats it with
 * a pattern from the message bundle and prints it; the current file name and size are only stored.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.Calendar;

public class RestoreAdapter extends RestoreEventHandler
{
	private static MessageBundle messages = ConfigStore.getMessageBundle();
	
	/**
	 * Labels and formats are read for each instance when it is created, from the bundle that is
	 * loaded once for the class.
	 */
	private final String interruptedMsg = messages.getMessage("USER_INTERRUPTED");// interrupted
	
	private final String hourLabel = messages.getMessage("HOUR");
	private final String minuteLabel = messages.getMessage("MINUTE");
	private final String secondLabel = messages.getMessage("SECOND");
	
	private String startMsg = messages.getMessage("RESTORE_MGR_START_MSG");// started
	private String endMsg = messages.getMessage("RESTORE_MGR_END_MSG");// ended
	private String statusMsg=messages.getMessage("RESTORE_MGR_STATUS_MSG");
	private final String totalSizeMsg=messages.getMessage("RESTORE_MGR_TOTAL_SIZE");
	private final String totalFileNoMsg=messages.getMessage("RESTORE_MGR_TOTAL_NO");
	
	private long startTime = System.currentTimeMillis();
	private long elapsedStart = 0L;

	private long totalSize = 0L;
	private long bytesDone = 0L;
	private long lastProgressTime = 0L;
	private long currentFileSize = 0L;
	private long fileCount = 0L;
	private long totalFileNo=0L;
	private long startSize = 0L;

	private String currentFilename = "";
	private String lastFilename="";

	private final String formatTimestamp()
	{
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int date = cal.get(Calendar.DATE);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);
		
		// Unlike the dash-only stamps built for requests, this one prints year-MM-dd HH:mm:ss for
		// display, with the same zero padding.
		String s = Integer.toString(year) + "-" + ( (month<10)?"0":"" ) + Integer.toString(month) + "-" 
		+ ( (date<10)?"0":"" ) + Integer.toString(date) + ' ' 
		+ ( (hour<10)?"0":"" ) + Integer.toString(hour) + ':' 
		+ ( (min<10)?"0":"" ) + Integer.toString(min) + ':' 
		+ ( (sec<10)?"0":"" ) + Integer.toString(sec);
		
		return s;
	}

	public final void doSetCurrentFile(LogEvent event)
	{		currentFilename = event.getValue().toString();
		// Each loop cuts the name after its last separator, and one pass leaves none, so each loop
		// runs once. Backslashes go first, then slashes: C:\data\sub/a.txt becomes sub/a.txt, then
		// a.txt.
		for(int idx = currentFilename.lastIndexOf("\\"); idx != -1; idx = currentFilename.lastIndexOf("\\"))
			currentFilename = currentFilename.substring(idx + 1);
		
		for(int idx = currentFilename.lastIndexOf("/"); idx != -1; idx = currentFilename.lastIndexOf("/"))
			currentFilename = currentFilename.substring(idx + 1);
	}
	
	public final void doStartRestore(LogEvent event)
	{	
		String timestamp = formatTimestamp();
		Object[] o = {timestamp};

		// MessageFormat gets the timestamp as argument 0; the end message below is printed as it
		// is, after a bracketed timestamp.
		String msg = MessageFormat.format(startMsg, o);
		System.out.println(msg);
	}
	
	public final void doStopRestore(LogEvent event)
	{		
		String timestamp = formatTimestamp();		
		System.out.println("[" + timestamp + "] " + endMsg);
	}
	
	/**
	 * The event value must be a Long here and in doSetTotalSize, or the cast throws
	 * ClassCastException.
	 */
	public final void doSetCurrentFileSize(LogEvent event)
	{		currentFileSize = ((Long)event.getValue()).longValue();
	}
	
	public final void doSetTotalSize(LogEvent event)
	{					
		totalSize = ((Long)event.getValue()).longValue();
			
		// The pattern receives the timestamp as argument 0 and the compact NumberUtils size as
		// argument 1.
		String size = NumberUtils.formatBytesCompact(totalSize);
		String timestamp = formatTimestamp();
		Object[] o = {timestamp, size};
	 
		String msg = MessageFormat.format(totalSizeMsg, o);
		System.out.println(msg);
	}
	
	public final void doLogInfo(LogEvent event)
	{				
		String msg=event.getValue().toString();		
		String timestamp = formatTimestamp();
		Object[] o = {timestamp, msg};

		// Info, warning and error events share one status pattern, with the timestamp as argument
		// 0 and the text as argument 1, so their printed lines look alike.
		String statusHeader = MessageFormat.format(statusMsg, o);
		System.out.println(statusHeader);
	}
	
	public final void doLogWarn(LogEvent event)
	{
		String msg=event.getValue().toString();		
		String timestamp = formatTimestamp();
		Object[] o = {timestamp, msg};

		String statusHeader = MessageFormat.format(statusMsg, o);
		System.out.println(statusHeader);
	}
	
	public final void doLogError(LogEvent event)
	{
		String msg=event.getValue().toString();		
		String timestamp = formatTimestamp();
		Object[] o = {timestamp, msg};

		String statusHeader = MessageFormat.format(statusMsg, o);
		System.out.println(statusHeader);
	}

	public final void doSetTotalFileNo(LogEvent event)
	{
		String timestamp=formatTimestamp();
		// Unlike the size events, this value must be an Integer.
		Integer totalFileNO=(Integer)event.getValue();
		Object[] o = {timestamp,totalFileNO};

		String statusHeader = MessageFormat.format(totalFileNoMsg, o);
		System.out.println(statusHeader);
	}
}
