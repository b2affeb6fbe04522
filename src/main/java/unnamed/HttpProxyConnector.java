package unnamed;

import java.io.IOException;
import java.net.Socket;

/**
 * HttpConnector through a plain HTTP proxy: the socket goes to the proxy (socket kind P) and
 * the request line names the whole URL.
 */
public class HttpProxyConnector extends HttpConnector
{
	public HttpProxyConnector(String host, String port)
	{
		super(host, port, null, null);
	}

	protected final synchronized Socket openSocket(String host, String port) throws IOException
	{
		Socket socket = socketFactory.getSocket(host, port, proxyHost, proxyPort, proxyUser, proxyPassword, "P");
		configureSocket(socket);
		return socket;
	}

	protected final String getRequestTarget(String host, String port, String path)
	{
		return "http://" + host + ":" + port + path;
	}
}
