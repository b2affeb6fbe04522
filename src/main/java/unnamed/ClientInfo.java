package unnamed;

/**
 * Numbers the requests of one run: getClientId is the number in use, nextId takes a new one.
 */
public class ClientInfo
{
	private int id = 0;

	public final synchronized int getClientId()
	{
		return id;
	}

	/** What the run sent, for its end log: the number of requests. */
	public final synchronized String getSummary()
	{
		return "Requests=" + id;
	}

	public final synchronized int nextId()
	{
		return ++id;
	}
}
