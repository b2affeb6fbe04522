/*
 * Holds one profile's settings and run counters as plain fields with getters and setters, and
 * treats two profiles as equal when their names match. The flag fields keep the strings "Y" and
 * "N" and start as "N". Boolean setters turn true and false into those strings, and the is-methods
 * report true only for an exact "Y". The sources list holds BackupSetInfo entries that
 * findEntryByName and getBackupSet search in order. Both lists start empty and can be replaced
 * wholesale.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;

public class Profile
{
	/**
	 * Three option labels in fixed order, so a position from 0 to 2 in this array picks one of
	 * them; the array reference is final but its elements are not.
	 */
	public final static String[] CHOICES = new String[]
	{
	  "Auto", "Prompt", "Never"
	};

	private String name;

	private String path;

	private String user;

	private long version;

	private String host;

	private String directory;

	private long startTime;

	private long bytesDone;

	private long filesTotal;

	private long skipped;

	private long errors;

	private long retries;

	private Date startDate;

	private Date endDate;

	private Date lastRun;

	private long bytesSent;

	private long bytesReceived;

	private long blockCount;

	private long chunkSize;

	private String keyFile;

	private String password;

	/**
	 * The String setters for these flags store whatever they are given, so a value such as "y" or
	 * null makes the matching is-method return false.
	 */
	private String encrypted = "N";

	private String purge = "N";

	private String compress = "N";

	private String sync = "N";
	private String archive = "N";

	private String verify = "N";

	private String active = "N";

	private String hidden = "N";

	private String readonly = "N";

	private String paused = "N";

	private String schedule;

	private String comment;
	private String filter;
	private int mode;
	private long maxBytes;
	private long minBytes;
	private int threads;
	private String recursive = "N";
	/**
	 * interval starts at -1 and limit at 0; their setters store any value without range checks, as
	 * do the other numeric setters.
	 */
	private int interval = -1;
	private int limit = 0;
	private String shared = "N";

	private long position = 0L;
	private long marker = 0L;

	/**
	 * Raw lists; the lookups cast every element of sources they visit to BackupSetInfo, so that
	 * list must hold only such entries.
	 */
	private ArrayList sources;
	private ArrayList destinations;

	public Profile()
	{
		// Both lists start empty rather than null, so a lookup on a new profile returns null
		// instead of failing.
		this.sources = new ArrayList();
		this.destinations = new ArrayList();
	}

	/**
	 * Only names are compared, so two profiles with different paths, flags or counters are still
	 * equal; an argument whose name is null compares unequal because String.equals returns false
	 * for null.
	 */
	public final boolean equals(Object val)
	{
		if( val == null || !(val instanceof Profile) )
			return false;
		Profile p = (Profile) val;
		// Profiles are equal when their names match
		return name.equals(p.getName());
	}

	/**
	 * Hashes the name alone, as equals compares it.
	 */
	public final int hashCode()
	{
		// A null name hashes to 0, and equal names always give equal hashes, which keeps hashing
		// in step with equals.
		return (name == null) ? 0 : name.hashCode();
	}

	public final String getName()
	{
		return name;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final String getPath()
	{
		return path;
	}

	public final void setPath(String path)
	{
		this.path = path;
	}

	public final String getUser()
	{
		return user;
	}

	public final void setUser(String user)
	{
		this.user = user;
	}

	public final long getVersion()
	{
		return version;
	}

	public final void setVersion(long version)
	{
		this.version = version;
	}

	public final Date getEndDate()
	{
		return endDate;
	}

	public final void setEndDate(Date endDate)
	{
		this.endDate = endDate;
	}

	public final Date getStartDate()
	{
		return startDate;
	}

	public final void setStartDate(Date startDate)
	{
		this.startDate = startDate;
	}

	public final long getBytesSent()
	{
		return bytesSent;
	}

	public final void setBytesSent(long bytesSent)
	{
		this.bytesSent = bytesSent;
	}

	public final long getBlockCount()
	{
		return blockCount;
	}

	public final void setBlockCount(long blockCount)
	{
		this.blockCount = blockCount;
	}

	public final long getBytesReceived()
	{
		return bytesReceived;
	}

	public final void setBytesReceived(long bytesReceived)
	{
		this.bytesReceived = bytesReceived;
	}

	public final long getChunkSize()
	{
		return chunkSize;
	}

	public final void setChunkSize(long chunkSize)
	{
		this.chunkSize = chunkSize;
	}

	public final long getStartTime()
	{
		return startTime;
	}

	public final void setStartTime(long startTime)
	{
		this.startTime = startTime;
	}

	public final long getBytesDone()
	{
		return bytesDone;
	}

	public final void setBytesDone(long bytesDone)
	{
		this.bytesDone = bytesDone;
	}

	public final long getFilesTotal()
	{
		return filesTotal;
	}

	public final void setFilesTotal(long num)
	{
		this.filesTotal = num;
	}

	public final long getSkipped()
	{
		return skipped;
	}

	public final void setSkipped(long skipped)
	{
		this.skipped = skipped;
	}

	public final long getErrors()
	{
		return errors;
	}

	public final void setErrors(long errors)
	{
		this.errors = errors;
	}

	public final long getRetries()
	{
		return retries;
	}

	public final void setRetries(long retries)
	{
		this.retries = retries;
	}

	public final String getKeyFile()
	{
		return keyFile;
	}

	public final void setKeyFile(String keyFile)
	{
		this.keyFile = keyFile;
	}

	public final String getPassword()
	{
		return password;
	}

	public final void setPassword(String password)
	{
		this.password = password;
	}

	public final String getEncrypted()
	{
		return encrypted;
	}

	public final void setEncrypted(String encrypted)
	{
		this.encrypted = encrypted;
	}

	public final String getPurge()
	{
		return purge;
	}

	public final void setPurge(String purge)
	{
		this.purge = purge;
	}

	public final String getCompress()
	{
		return compress;
	}

	public final void setCompress(String compress)
	{
		this.compress = compress;
	}

	public final String getSync()
	{
		return this.sync;
	}

	/**
	 * Stores true as "Y" and false as "N" by delegating to the String setter, so both setters
	 * update the same field.
	 */
	public final void setSync(boolean s)
	{
		setSync(s ? "Y" : "N");
	}

	public final void setSync(String s)
	{
		this.sync = s;
	}

	public final String getArchive()
	{
		return this.archive;
	}

	public final void setArchive(boolean val)
	{
		setArchive(val ? "Y" : "N");
	}

	public final void setArchive(String val)
	{
		this.archive = val;
	}

	public final String getVerify()
	{
		return this.verify;
	}

	public final void setVerify(boolean val)
	{
		setVerify(val ? "Y" : "N");
	}

	public final void setVerify(String val)
	{
		this.verify = val;
	}

	/**
	 * Return boolean representation of active flag
	 * @return <code>true</code> if marked as active, otherwise <code>false</code>
	 */
	public final boolean isActive()
	{
		// Calling equals on the literal means a null flag yields false instead of throwing; the
		// match is case-sensitive, so "y" also yields false.
		return "Y".equals(active);
	}

	public final String getActive()
	{
		return this.active;
	}

	public final void setActive(boolean activeFlag)
	{
		setActive(activeFlag ? "Y" : "N");
	}

	public final void setActive(String activeFlag)
	{
		this.active = activeFlag;
	}

	/**
	 * Return boolean representation of hidden flag
	 * @return <code>true</code> if marked as hidden, otherwise <code>false</code>
	 */
	public final boolean isHidden()
	{
		return "Y".equals(hidden);
	}

	public final String getHidden()
	{
		return this.hidden;
	}

	public final void setHidden(boolean hiddenFlag)
	{
		setHidden(hiddenFlag ? "Y" : "N");
	}

	public final void setHidden(String hiddenFlag)
	{
		this.hidden = hiddenFlag;
	}

	/**
	 * Return boolean representation of readonly flag
	 * @return <code>true</code> if marked as readonly, otherwise <code>false</code>
	 */
	public final boolean isReadonly()
	{
		return "Y".equals(readonly);
	}

	public final String getReadonly()
	{
		return this.readonly;
	}

	public final void setReadonly(boolean readonlyFlag)
	{
		setReadonly(readonlyFlag ? "Y" : "N");
	}

	public final void setReadonly(String readonlyFlag)
	{
		this.readonly = readonlyFlag;
	}

	public final boolean isPaused()
	{
		return "Y".equals(paused);
	}

	public final String getPaused()
	{
		return paused;
	}

	public final void setPaused(boolean pausedFlag)
	{
		setPaused(pausedFlag ? "Y" : "N");
	}

	public final void setPaused(String pausedFlag)
	{
		this.paused = pausedFlag;
	}

	public final String getComment()
	{
		return comment;
	}

	public final void setComment(String comment)
	{
		this.comment = comment;
	}

	public final String getSchedule()
	{
		return schedule;
	}

	public final void setSchedule(String schedule)
	{
		this.schedule = schedule;
	}

	public final String getFilter()
	{
		return filter;
	}

	public final void setFilter(String filter)
	{
		this.filter = filter;
	}

	public final String getHost()
	{
		return host;
	}

	public final void setHost(String host)
	{
		this.host = host;
	}

	public final String getDirectory()
	{
		return directory;
	}

	public final void setDirectory(String directory)
	{
		this.directory = directory;
	}

	public final Date getLastRun()
	{
		return lastRun;
	}

	public final void setLastRun(Date lastRun)
	{
		this.lastRun = lastRun;
	}

	/**
	 * Returns the stored list itself, so any change the caller makes to it changes this profile.
	 */
	public final ArrayList getDestinations()
	{
		return destinations;
	}

	public final void setDestinations(ArrayList aList)
	{
		// Keeps the given list by reference; later changes the caller makes to it show up in this
		// profile.
		this.destinations = aList;
	}

	public final ArrayList getSources()
	{
		return sources;
	}

	/**
	 * Scans sources from the start and returns the first entry whose name equals key. It returns
	 * null when nothing matches or the list is empty. Every visited element must have a non-null
	 * name.
	 */
	public final BackupSetInfo findEntryByName(String key)
	{
		for (int i = 0; i < sources.size(); i++)
		{
			BackupSetInfo info = (BackupSetInfo) sources.get(i);
			if( info.getName().equals(key) )
				return info;
		}
		return null;
	}

	/**
	 * Same scan as findEntryByName but matches on getKey; for example, with entries keyed "k1" and
	 * "k2", a key of "k2" returns the second entry and "k3" returns null.
	 */
	public final BackupSetInfo getBackupSet(String key)
	{
		for (int i = 0; i < sources.size(); i++)
		{
			BackupSetInfo info = (BackupSetInfo) sources.get(i);
			if( info.getKey().equals(key) )
				return info;
		}
		return null;
	}

	public final void setSources(ArrayList aList)
	{
		this.sources = aList;
	}

	public final String toString()
	{
		// Returns a fixed label rather than the name, so every profile prints the same text.
		return "Profile";
	}

	public final void setMode(int mode)
	{
		this.mode = mode;
	}

	public final int getMode()
	{
		return this.mode;
	}

	public final void setMaxBytes(long maxBytes)
	{
		this.maxBytes = maxBytes;
	}

	public final long getMaxBytes()
	{
		return this.maxBytes;
	}

	public final void setThreads(int threads)
	{
		this.threads = threads;
	}

	public final int getThreads()
	{
		return this.threads;
	}

	public final void setMinBytes(long minBytes)
	{
		this.minBytes = minBytes;
	}

	public final long getMinBytes()
	{
		return this.minBytes;
	}

	public final void setInterval(int interval)
	{
		this.interval = interval;
	}

	public final int getInterval()
	{
		return this.interval;
	}

	public final void setRecursive(boolean flag)
	{
		// recursive and shared have only boolean setters, so these two fields can hold nothing but
		// "Y" or "N".
		this.recursive = flag ? "Y" : "N";
	}

	public final boolean isRecursive()
	{
		return "Y".equals(this.recursive);
	}

	public final void setLimit(int limit)
	{
		this.limit = limit;
	}

	public final int getLimit()
	{
		return this.limit;
	}

	public final void setShared(boolean flag)
	{
		this.shared = flag ? "Y" : "N";
	}

	public final long getPosition()
	{
		return this.position;
	}

	public final void setPosition(long position)
	{
		this.position = position;
	}

	public final long getMarker()
	{
		return this.marker;
	}

	public final void setMarker(long marker)
	{
		this.marker = marker;
	}

	/**
	 * Defaults to "N" like the other flags; only an exact "Y" set through setImpersonation enables
	 * it.
	 */
	private String impersonation = "N";

	public final void setImpersonation(String flag)
	{
		this.impersonation = flag;
	}

	public final boolean isImpersonationEnabled()
	{
		return "Y".equals(impersonation);
	}

	/**
	 * A paid user is one whose profile is marked hidden.
	 */
	public final boolean isPaidUser()
	{
		// Reads the same field as isHidden, so calling setHidden also changes this result.
		return isHidden();
	}
}
