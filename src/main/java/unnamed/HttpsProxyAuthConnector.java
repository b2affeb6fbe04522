package unnamed;

import java.io.IOException;
import java.net.Socket;

/**
 * HttpConnector over TLS through an HTTP proxy's CONNECT that asks for a user and password (socket kind PS).
 */
public class HttpsProxyAuthConnector extends HttpConnector
{
	public HttpsProxyAuthConnector(String host, String port, String userId, String password)
	{
		super(host, port, userId, password);
	}

	protected final synchronized Socket openSocket(String host, String port) throws IOException
	{
		Socket socket = socketFactory.createSocket(host, port, proxyHost, proxyPort, proxyUser, proxyPassword, "PS");
		configureSocket(socket);
		return socket;
	}
}
