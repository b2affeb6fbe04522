package unnamed;

import java.io.IOException;
import java.net.Socket;

/**
 * HttpConnector over TLS through an HTTP proxy's CONNECT (socket kind PS).
 */
public class HttpsProxyConnector extends HttpConnector
{
	public HttpsProxyConnector(String host, String port)
	{
		super(host, port, null, null);
	}

	protected final synchronized Socket openSocket(String host, String port) throws IOException
	{
		Socket socket = socketFactory.getSocket(host, port, proxyHost, proxyPort, proxyUser, proxyPassword, "PS");
		configureSocket(socket);
		return socket;
	}
}
