package unnamed;

/**
 * HttpConnector over TLS through the authenticating proxy. For HTTP, LoginRequest hands that proxy
 * to Socks5Connection: it is the SOCKS 5 proxy that takes the proxy user and password, so this is
 * HttpsSocks5Connector (socket kind S5S).
 */
public class HttpsProxyAuthConnector extends HttpsSocks5Connector
{
	public HttpsProxyAuthConnector(String host, String port, String userId, String password)
	{
		super(host, port, userId, password);
	}
}
