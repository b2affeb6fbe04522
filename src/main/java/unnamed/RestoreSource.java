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
 * directory ("T") with its children, or a file with the chain of stored versions (a full copy,
 * then in-file deltas) that builds it as it was at the restore date.
 * <p>
 * The server lists every stored version at or under the path (RestoreList.obc), one line each:
 * T, F, or the kind of a delta (I or D), the path, the version's name, its size, its time last
 * changed (ms), its permission, the cipher it is stored with, and for a delta its name, its base
 * and the time it was stored (ms), separated by tabs. A full copy and its deltas are named
 * "Current", or by the time of the backup (yyyy-MM-dd-HH-mm-ss) that replaced or deleted them;
 * the ones valid at a date are the first, in that order, named "Current" or after the date, with
 * their deltas stored by the date. The date is yyyy-MM-dd-HH-mm, or "Current" (or empty) for the
 * latest versions.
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
		HashMap deltas = new HashMap();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			for (String line = reader.readLine(); line != null; line = reader.readLine())
			{
				String[] f = line.split("\t", -1);
				if ("I".equals(f[0]) || "D".equals(f[0]))
				{
					if (!deltas.containsKey(f[1] + "\t" + f[2])) deltas.put(f[1] + "\t" + f[2], new ArrayList());
					((ArrayList) deltas.get(f[1] + "\t" + f[2])).add(f);
					continue;
				}
				TreeMap map = "T".equals(f[0]) ? dirs : files;
				if (!map.containsKey(f[1])) map.put(f[1], new ArrayList());
				((ArrayList) map.get(f[1])).add(link(f, f[1], ""));
			}
		}
		finally
		{
			in.close();
		}

		Date date = restoreDate((String) options.get("DATE"));
		ArrayList children = new ArrayList();
		for (Iterator i = files.keySet().iterator(); i.hasNext(); )
		{
			String p = (String) i.next();
			ChecksumInfo full = versionAt((ArrayList) files.get(p), date);
			if (full == null) continue;
			ArrayList chain = chainAt(full, (ArrayList) deltas.get(p + "\t" + full.getName()), date);
			ChecksumInfo version = (ChecksumInfo) chain.get(chain.size() - 1);
			totalSize += version.getSize();
			fileCount++;
			if (p.equals(path)) entries.add(new Entry(version, "F", new ArrayList(), chain));
			if (isChild(path, p)) children.add(child(version));
		}
		if (dirs.containsKey(path))
		{
			for (Iterator i = dirs.keySet().iterator(); i.hasNext(); )
			{
				String p = (String) i.next();
				if (isChild(path, p)) children.add(child((ChecksumInfo) ((ArrayList) dirs.get(p)).get(0)));
			}
			entries.add(new Entry((ChecksumInfo) ((ArrayList) dirs.get(path)).get(0), "T", children, new ArrayList()));
		}
	}

	/**
	 * A stored version as FileRestorer reads a link of a file's chain: the file's path as origin,
	 * its kind (F, I or D) as status, the cipher as mode, the delta's name as label; a delta's path
	 * is its base, the time last changed of the version it was made against, which must be the
	 * algorithm (own time) of the link before it, and each link's hash is the kind of the next.
	 */
	private static ChecksumInfo link(String[] f, String path, String next)
	{
		return new ChecksumInfo(f[2], path, f[0], Long.parseLong(f[3]), new Date(Long.parseLong(f[4])), "", Long.parseLong(f[3]),
				f[0], true, f[4], f[6], "".equals(f[9]) ? 0 : Long.parseLong(f[9]), next, "", "", f[5], "", "", "", f[1], f[5], f[7], 0);
	}

	/**
	 * The chain that builds the version of a stored file valid at the date: its full copy, then
	 * the deltas stored by then, back to the latest differential one (made against the full copy)
	 * or to the first incremental one (each made against the version before it).
	 */
	static final ArrayList chainAt(ChecksumInfo full, ArrayList deltas, Date date)
	{
		ArrayList lines = new ArrayList();
		for (int i = 0; deltas != null && i < deltas.size() && Long.parseLong(((String[]) deltas.get(i))[9]) <= date.getTime(); i++)
			lines.add(deltas.get(i));
		int first = lines.size();
		while (first > 0)
			if ("D".equals(((String[]) lines.get(--first))[0])) break;
		ArrayList chain = new ArrayList();
		chain.add(first == lines.size() ? full : new ChecksumInfo(full.getName(), full.getPath(), "F", full.getSize(), full.getModified(), "", full.getSize(), "F", true,
				full.getAlgorithm(), full.getMode(), 0, ((String[]) lines.get(first))[0], "", "", full.getPermissions(), "", "", "", full.getOrigin(), full.getTarget(), "", 0));
		for (int i = first; i < lines.size(); i++)
		{
			String[] f = (String[]) lines.get(i);
			chain.add(link(f, f[8], i + 1 < lines.size() ? ((String[]) lines.get(i + 1))[0] : ""));
		}
		return chain;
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
		return new ChecksumInfo(c.getName(), c.getOrigin(), c.getOrigin(), c.getSize(), c.getModified(), "", c.getSize(),
				c.getStatus(), true, c.getAlgorithm(), c.getMode(), 0, c.getHash(), "", "", c.getPermissions(), "", "", "", c.getOrigin(), c.getPermissions(), "", 0);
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
		private final ArrayList checksums;

		Entry(ChecksumInfo info, String type, ArrayList children, ArrayList checksums)
		{
			this.info = info;
			this.type = type;
			this.children = children;
			this.checksums = checksums;
		}

		public String getName() { return new File(info.getOrigin()).getName(); }
		public Date getDate() { return info.getModified(); }
		public String getPath() { return info.getOrigin(); }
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
