package unnamed;

/**
 * A session id the server handed out in a response (its Set-Cookie header).
 */
public class SessionEntry
{
	private final String sessionId;

	public SessionEntry(String sessionId)
	{
		this.sessionId = sessionId;
	}

	public final String getSessionId()
	{
		return sessionId;
	}
}
