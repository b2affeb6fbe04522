package unnamed;

/**
 * HttpConnector through a plain HTTP proxy: the socket goes to the proxy (socket kind P) and
 * the request line names the whole URL.
 */
public class HttpProxyConnector extends HttpConnector
{
	public HttpProxyConnector(String host, String port)
	{
		super(host, port, null, null, "P");
	}

	protected final String getRequestTarget(String host, String port, String path)
	{
		return "http://" + host + ":" + port + path;
	}
}
