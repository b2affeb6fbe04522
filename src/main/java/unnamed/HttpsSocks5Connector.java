package unnamed;

import java.io.IOException;
import java.net.Socket;

/**
 * HttpConnector over TLS through a SOCKS 5 proxy that takes the proxy user and password (socket kind S5S).
 */
public class HttpsSocks5Connector extends HttpConnector
{
	public HttpsSocks5Connector(String host, String port, String userId, String password)
	{
		super(host, port, userId, password);
	}

	protected final synchronized Socket openSocket(String host, String port) throws IOException
	{
		Socket socket = socketFactory.getSocket(host, port, proxyHost, proxyPort, proxyUser, proxyPassword, "S5S");
		configureSocket(socket);
		return socket;
	}
}
