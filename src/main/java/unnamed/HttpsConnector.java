package unnamed;

import java.io.IOException;
import java.net.Socket;

/**
 * HttpConnector over TLS, direct to the server (socket kind NS).
 */
public class HttpsConnector extends HttpConnector
{
	public HttpsConnector()
	{
		super();
	}

	protected final synchronized Socket openSocket(String host, String port) throws IOException
	{
		Socket socket = socketFactory.getSocket(host, port, proxyHost, proxyPort, proxyUser, proxyPassword, "NS");
		configureSocket(socket);
		return socket;
	}
}
