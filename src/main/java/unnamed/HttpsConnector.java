package unnamed;

/**
 * HttpConnector over TLS, direct to the server (socket kind NS).
 */
public class HttpsConnector extends HttpConnector
{
	public HttpsConnector()
	{
		super(null, null, null, null, "NS");
	}
}
