package unnamed;

/**
 * HttpConnector over TLS through a SOCKS 4 proxy (socket kind S4S).
 */
public class HttpsSocksConnector extends HttpConnector
{
	public HttpsSocksConnector(String host, String port, String userId, String password)
	{
		super(host, port, userId, password, "S4S");
	}
}
