package unnamed;

import java.io.IOException;
import java.net.Socket;

/**
 * HttpConnector over TLS through a SOCKS 4 proxy (socket kind S4S).
 */
public class HttpsSocksConnector extends HttpConnector
{
	public HttpsSocksConnector(String host, String port, String userId, String password)
	{
		super(host, port, userId, password);
	}

	protected final synchronized Socket openSocket(String host, String port) throws IOException
	{
		Socket socket = socketFactory.getSocket(host, port, proxyHost, proxyPort, proxyUser, proxyPassword, "S4S");
		configureSocket(socket);
		return socket;
	}
}
