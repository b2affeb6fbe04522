package unnamed;

import java.io.IOException;

/**
 * Registers a trial account on the server under the new login name and password, with the
 * user's name, e-mail, time zone and the client's type. The server answers 200 when it accepts
 * the registration; any other answer is a ConnectionException carrying its text.
 */
public class TrialRegistrationRequest extends LoginRequest
{
	public TrialRegistrationRequest(AppContext config, String loginName, String password, String timeZone, String userName, String email, String clientType)
	{
		super(loginName, password, config);
		addValue("TIME_ZONE", timeZone);
		addValue("USER_NAME", userName);
		addValue("EMAIL", email);
		addValue("CLIENT_TYPE", clientType);
	}

	public final String getRequestPath()
	{
		return AppConfig.serverUrl + "RegisterTrial.obc";
	}

	public final void execute() throws IOException
	{
		openStream().close();
	}
}
