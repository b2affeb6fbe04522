package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request about one backup set. Its query string carries bset (the set's id), date (the job's
 * time, such as 2005-01-10-16-31-05, or "Current") and the parameters added later, in order.
 * Each subclass names its path in getRequestPath.
 */
public abstract class BaseRequest extends LoginRequest
{
	private final LinkedHashMap parameters = new LinkedHashMap();

	public BaseRequest(String loginName, String password, String backupSetId, String date, int seq, AppContext config)
	{
		super(loginName, password, seq, config);
		addParameter("bset", backupSetId);
		addParameter("date", date);
	}

	public final void addParameter(String name, String value)
	{
		parameters.put(name, value == null ? "" : value);
	}

	/**
	 * The query string, "?" and then name=value pairs joined by "&amp;", values URL-encoded.
	 */
	public final String getQuery()
	{
		StringBuffer sb = new StringBuffer();
		for (Iterator it = parameters.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry) it.next();
			sb.append(sb.length() == 0 ? "?" : "&").append(e.getKey()).append("=")
				.append(URLEncoder.encode((String) e.getValue(), StandardCharsets.UTF_8));
		}
		return sb.toString();
	}

	private final ArrayList entries = new ArrayList();

	/** Adds an upload entry; the entries are sent after the request's values, each as an "ENTRY" value. */
	public final void addEntry(BackupRequest entry)
	{
		entries.add(entry);
	}

	public final boolean isEmpty()
	{
		return entries.isEmpty();
	}

	/** The bytes the request's values and entries take. */
	public final long getSize()
	{
		long size = getHeaderSize();
		for (int i = 0; i < entries.size(); i++)
			size += 10 + ((BackupRequest) entries.get(i)).getSize(); // name length, "ENTRY", value length
		return size;
	}

	public byte[] getBytes()
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] values = super.getBytes();
		out.write(values, 0, values.length);
		for (int i = 0; i < entries.size(); i++)
		{
			writeValue(out, "ENTRY", ((BackupRequest) entries.get(i)).toBytes());
		}
		return out.toByteArray();
	}

	public final InputStream execute()
	{
		return openStream();
	}
}
