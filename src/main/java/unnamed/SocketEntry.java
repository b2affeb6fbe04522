package unnamed;

import java.net.Socket;

/**
 * A socket kept by SocketList: its kind, the endpoint it is keyed on, the destination it was
 * opened for, when it was last handed out and whether it is free. A new entry is in use.
 */
public class SocketEntry
{
	/** A free socket idle this long (ms) is closed instead of handed out. */
	static final long IDLE_TIMEOUT = 30000L;

	private final Socket socket;
	private final String type;
	private final String host;
	private final String port;
	private final String target;
	private long lastUsed = System.currentTimeMillis();
	private boolean available = false;

	public SocketEntry(Socket socket, String type, String host, String port, String target)
	{
		this.socket = socket;
		this.type = type;
		this.host = host;
		this.port = port;
		this.target = target;
	}

	public final Socket getSocket() { return socket; }
	public final String getType() { return type; }
	public final String getHost() { return host; }
	public final String getPort() { return port; }
	public final String getTarget() { return target; }
	public final boolean isAvailable() { return available; }
	public final void setAvailable(boolean available) { this.available = available; }
	public final void updateLastUsed() { lastUsed = System.currentTimeMillis(); }

	public static final boolean isTimedOut(SocketEntry entry)
	{
		return System.currentTimeMillis() - entry.lastUsed > IDLE_TIMEOUT;
	}
}
