package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * What a restore brings back from one server path: the path itself as a backup entry, a
 * directory ("T") with its children, or a file with the stored version valid at the restore date.
 * <p>
 * The server lists every stored version at or under the path (RestoreList.obc), one line each:
 * T or F, the path, the version's name, its size, its time last changed (ms), its permission and
 * the cipher it is stored with, separated by tabs. A version is named "Current", or by the time of the backup
 * (yyyy-MM-dd-HH-mm-ss) that replaced or deleted it; the version valid at a date is the first, in
 * that order, named "Current" or after the date. The date is yyyy-MM-dd-HH-mm, or "Current" (or
 * empty) for the latest versions.
 */
public class RestoreSource
{
	private final RestoreStreamOpener context;
	private final HashMap options;
	private final ArrayList entries = new ArrayList();
	private long totalSize = 0;
	private int fileCount = 0;

	/**
	 * options are the values every request of the restore sends (LOGIN_NAME, PASSWORD, BSET_ID)
	 * and the restore date, DATE.
	 */
	public RestoreSource(RestoreStreamOpener context, String path, LogEventDispatcher statusLog, HashMap options) throws IOException
	{
		this.context = context;
		this.options = options;
		path = path.replace('\\', '/');
		if (path.endsWith("/")) path = path.substring(0, path.length() - 1);

		HashMap headers = new HashMap(options);
		headers.put("PATH", path);
		InputStream in = new InputStreamWrapper(context.openStream(RestoreStreamOpener.restorePath + "RestoreList.obc", headers));
		TreeMap dirs = new TreeMap();
		TreeMap files = new TreeMap();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				String[] f = line.split("\t", -1);
				ChecksumInfo item = new ChecksumInfo(f[2], f[1], f[0], Long.parseLong(f[3]), new Date(Long.parseLong(f[4])), "", Long.parseLong(f[3]),
						"F", true, f[6], "", 0, "F", "", "", f[5], "", "", "", "", f[5], "", 0);
				TreeMap map = "T".equals(f[0]) ? dirs : files;
				if (!map.containsKey(f[1])) map.put(f[1], new ArrayList());
				((ArrayList) map.get(f[1])).add(item);
			}
		}
		finally
		{
			in.close();
		}

		Date date = restoreDate((String) options.get("DATE"));
		for (Iterator i = files.keySet().iterator(); i.hasNext(); )
		{
			String p = (String) i.next();
			ChecksumInfo version = versionAt((ArrayList) files.get(p), date);
			if (version == null) continue;
			totalSize += version.getSize();
			fileCount++;
			if (p.equals(path)) entries.add(new Entry(version, "F", new ArrayList(), version));
		}
		if (dirs.containsKey(path))
		{
			ArrayList children = new ArrayList();
			for (Iterator i = dirs.keySet().iterator(); i.hasNext(); )
			{
				String p = (String) i.next();
				if (isChild(path, p)) children.add(child((ChecksumInfo) ((ArrayList) dirs.get(p)).get(0)));
			}
			for (Iterator i = files.keySet().iterator(); i.hasNext(); )
			{
				String p = (String) i.next();
				ChecksumInfo version = versionAt((ArrayList) files.get(p), date);
				if (version != null && isChild(path, p)) children.add(child(version));
			}
			entries.add(new Entry((ChecksumInfo) ((ArrayList) dirs.get(path)).get(0), "T", children, null));
		}
	}

	/**
	 * The version of a file valid at the date, or null when the file had none then.
	 */
	static final ChecksumInfo versionAt(ArrayList versions, Date date)
	{
		Collections.sort(versions, new CurrentFirstComparator(null));
		for (int i = 0; i < versions.size(); i++)
		{
			ChecksumInfo v = (ChecksumInfo) versions.get(i);
			if ("Current".equalsIgnoreCase(v.getName()) || DateUtil.parseDate(v.getName(), "yyyy-MM-dd-HH-mm-ss").after(date))
				return v;
		}
		return null;
	}

	static final Date restoreDate(String date)
	{
		if (date == null || "".equals(date) || "Current".equalsIgnoreCase(date))
			return new Date();
		return DateUtil.parseDate(date, "yyyy-MM-dd-HH-mm");
	}

	private static boolean isChild(String dir, String path)
	{
		return path.startsWith(dir + "/") && path.indexOf('/', dir.length() + 1) == -1;
	}

	/**
	 * A child of a directory as FileRestorer reads it: its path as the type, its permission as
	 * the target.
	 */
	private static ChecksumInfo child(ChecksumInfo c)
	{
		return new ChecksumInfo(c.getName(), c.getPath(), c.getPath(), c.getSize(), c.getModified(), "", c.getSize(),
				c.getStatus(), true, c.getAlgorithm(), "", 0, c.getHash(), "", "", c.getPermissions(), "", "", "", "", c.getPermissions(), "", 0);
	}

	public final RestoreStreamOpener getContext()
	{
		return context;
	}

	public final HashMap getOptions()
	{
		return options;
	}

	public final Iterator iterator()
	{
		return entries.iterator();
	}

	/**
	 * The size of every file to restore at or under the path.
	 */
	public final long getTotalSize()
	{
		return totalSize;
	}

	public final int getFileCount()
	{
		return fileCount;
	}

	/**
	 * The path as a backup entry: a directory with its children, or a file whose chain of stored
	 * versions is the one version to restore.
	 */
	private static final class Entry implements BackupEntry
	{
		private final ChecksumInfo info;
		private final String type;
		private final ArrayList children;
		private final ArrayList checksums = new ArrayList();

		Entry(ChecksumInfo info, String type, ArrayList children, ChecksumInfo version)
		{
			this.info = info;
			this.type = type;
			this.children = children;
			if (version != null) checksums.add(version);
		}

		public String getName() { return new File(info.getPath()).getName(); }
		public Date getDate() { return info.getModified(); }
		public String getPath() { return info.getPath(); }
		public String getType() { return type; }
		public ArrayList getChildren() { return children; }
		public long getSize() { return info.getSize(); }
		public long getLastModified() { return info.getModified().getTime(); }
		public String getPermission() { return info.getPermissions(); }
		public ArrayList getChecksums() { return checksums; }
		public String getFileKind() { return ""; }
		public long getForkLength() { return 0; }
		public void prepare() { }
		public String getKey() { return null; }
		public String getOriginalSize() { return Long.toString(info.getSize()); }
		public long getEncryptedSize() { return info.getCompressedSize(); }
		public File getSource() { return null; }
	}
}
