package unnamed;

/**
 * HttpConnector over TLS through an HTTP proxy's CONNECT (socket kind PS).
 */
public class HttpsProxyConnector extends HttpConnector
{
	public HttpsProxyConnector(String host, String port)
	{
		super(host, port, null, null, "PS");
	}
}
