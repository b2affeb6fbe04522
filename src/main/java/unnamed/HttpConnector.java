package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.List;

/**
 * Sends a request to the backup server over HTTP: a POST of the request's header bytes to the
 * request path. The session id goes out as the SESSIONID cookie, and each SESSIONID the server
 * sets is kept as a SessionEntry. Any answer but 200 is a ConnectionException carrying the
 * server's text. Sockets come from socketFactory, the shared SocketList, of the kind given here
 * (direct ones, kind N, by default), through the proxy given here.
 */
public class HttpConnector
{
	protected static final SocketList socketFactory = new SocketList();

	protected final String proxyHost;
	protected final String proxyPort;
	protected final String proxyUser;
	protected final String proxyPassword;
	private final String kind;

	private final ArrayList sessionEntries = new ArrayList();

	public HttpConnector()
	{
		this(null, null, null, null);
	}

	public HttpConnector(String proxyHost, String proxyPort, String proxyUser, String proxyPassword)
	{
		this(proxyHost, proxyPort, proxyUser, proxyPassword, "N");
	}

	/** kind: the SocketList kind of the sockets that openSocket asks for. */
	protected HttpConnector(String proxyHost, String proxyPort, String proxyUser, String proxyPassword, String kind)
	{
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
		this.proxyUser = proxyUser;
		this.proxyPassword = proxyPassword;
		this.kind = kind;
	}

	protected synchronized Socket openSocket(String host, String port) throws IOException
	{
		Socket socket = socketFactory.getSocket(host, port, proxyHost, proxyPort, proxyUser, proxyPassword, kind);
		configureSocket(socket);
		return socket;
	}

	protected final void configureSocket(Socket socket) throws SocketException
	{
		socket.setTcpNoDelay(true);
	}

	/**
	 * The target on the request line: the path, or the whole URL for a plain HTTP proxy.
	 */
	protected String getRequestTarget(String host, String port, String path)
	{
		return path;
	}

	public final List getSessionEntries()
	{
		return sessionEntries;
	}

	/**
	 * Sends the named values as the request's header entries and returns the answer's body.
	 */
	public final InputStream openInputStream(String host, String port, String path, HashMap headers) throws IOException
	{
		HeaderBase request = new HeaderBase()
		{
		};
		for (Iterator i = headers.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry e = (Map.Entry) i.next();
			request.addValue((String) e.getKey(), (String) e.getValue());
		}
		return sendRequest(host, port, path, request, null);
	}

	/**
	 * Returns the answer's body; closing it closes the connection.
	 */
	public final InputStream sendRequest(String host, String port, String path, HeaderBase request, String sessionId) throws IOException
	{
		Socket socket;
		try
		{
			socket = openSocket(host, port);
		}
		catch (IOException e)
		{
			// The socket list's own failure (a proxy's refusal among others) keeps its type.
			String message = "Cannot connect to " + host + ":" + port + ", " + e.getMessage();
			throw e instanceof ConnectionException2 ? new ConnectionException2(message) : new ConnectionException(message);
		}
		try
		{
			byte[] body = request.getBytes();
			StringBuffer head = new StringBuffer().append("POST ").append(getRequestTarget(host, port, path)).append(" HTTP/1.1\r\n")
				.append("Host: ").append(host).append(":").append(port).append("\r\n")
				.append("Content-Type: application/octet-stream\r\n")
				.append("Content-Length: ").append(body.length).append("\r\n")
				.append("Connection: close\r\n");
			if (sessionId != null) head.append("Cookie: SESSIONID=").append(sessionId).append("\r\n");
			OutputStream out = socket.getOutputStream();
			out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
			out.write(body);
			out.flush();

			InputStream in = new BufferedInputStream(socket.getInputStream());
			String status = readLine(in);
			long length = -1;
			for (String line = readLine(in); !"".equals(line); line = readLine(in))
			{
				int i = line.indexOf(':');
				String name = line.substring(0, i).trim();
				String value = line.substring(i + 1).trim();
				if ("Content-Length".equalsIgnoreCase(name)) length = Long.parseLong(value);
				if ("Set-Cookie".equalsIgnoreCase(name) && value.startsWith("SESSIONID="))
					sessionEntries.add(new SessionEntry(value.substring(10).split(";")[0]));
			}
			InputStream res = new BodyStream(in, length, socket);
			String[] parts = status.split(" ", 3);
			if (parts.length < 2 || !"200".equals(parts[1]))
			{
				ByteArrayOutputStream text = new ByteArrayOutputStream();
				res.transferTo(text);
				res.close();
				String msg = text.toString("UTF-8").trim();
				throw new ConnectionException("".equals(msg) ? status : msg);
			}
			return res;
		}
		catch (IOException e)
		{
			SocketList.removeSocketOf(socketFactory, socket, true);
			throw e;
		}
	}

	private static String readLine(InputStream in) throws IOException
	{
		StringBuffer sb = new StringBuffer();
		for (int c = in.read(); c != '\n'; c = in.read())
		{
			if (c == -1) throw new ConnectionException("Connection closed by the server");
			if (c != '\r') sb.append((char) c);
		}
		return sb.toString();
	}

	/**
	 * The body: Content-Length bytes, or up to the end of the stream when none was given.
	 */
	private static final class BodyStream extends FilterInputStream
	{
		private long left;
		private final Socket socket;

		BodyStream(InputStream in, long length, Socket socket)
		{
			super(in);
			this.left = length;
			this.socket = socket;
		}

		public int read() throws IOException
		{
			byte[] b = new byte[1];
			return read(b, 0, 1) == -1 ? -1 : (b[0] & 0xff);
		}

		public int read(byte[] b, int off, int len) throws IOException
		{
			if (left == 0) return -1;
			int n = in.read(b, off, left < 0 ? len : (int) Math.min(len, left));
			if (n > 0 && left > 0) left -= n;
			return n;
		}

		public void close() throws IOException
		{
			SocketList.removeSocketOf(socketFactory, socket, true);
		}
	}
}
