package unnamed;

/**
 * HttpConnector through a SOCKS 4 proxy (socket kind S4).
 */
public class HttpSocksConnector extends HttpConnector
{
	public HttpSocksConnector(String host, String port, String userId, String password)
	{
		super(host, port, userId, password, "S4");
	}
}
