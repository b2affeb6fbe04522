package unnamed;

/**
 * HttpConnector over TLS through a SOCKS 5 proxy that takes the proxy user and password (socket kind S5S).
 */
public class HttpsSocks5Connector extends HttpConnector
{
	public HttpsSocks5Connector(String host, String port, String userId, String password)
	{
		super(host, port, userId, password, "S5S");
	}
}
