/*
 * Starts a new StandIn server before each test and stops it after, then checks what BaseRequest
 * sends and how ProfileFetcher reports a refused login. The first test registers an Echo.obc
 * command that writes back the request's path, headers and query. The headers and query are sorted
 * through TreeMap so the expected string is stable.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import server.BackupServer;

/**
 * What a request carries to the server, and how a refused login comes back.
 */
public class RequestRulesTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private StandIn standIn;

	@Before
	public void start() throws Exception
	{
		standIn = new StandIn(tmp.getRoot());
	}

	@After
	public void stop()
	{
		standIn.server.stop();
	}

	@Test
	public void requestCarriesItsPathQueryAndLoginHeader() throws Exception
	{
		standIn.server.addCommand("Echo.obc", r -> BackupServer.send(r.exchange, 200, "text/plain",
			(r.exchange.getRequestURI().getPath() + " " + new TreeMap<>(r.header) + " " + new TreeMap<>(r.query)).getBytes(StandardCharsets.UTF_8)));
		ConfigStore store = new ConfigStore("", standIn.settings(tmp.newFolder("s"), "secret").getPath());
		// The subclass builds its path from AppConfig.serverUrl plus the query that BaseRequest
		// derives from the set id and date.
		BaseRequest req = new BaseRequest("alice", "secret", "1001", "Current", 3, store)
		{
			public String getRequestPath()
			{
				return AppConfig.serverUrl + "Echo.obc" + getQuery();
			}
		};
		assertEquals("/obs/cmd/acb/Echo.obc?bset=1001&date=Current", req.getRequestPath());
		try (InputStream in = req.openStream())
		{
			// The login name, password and sequence number 3 travel as headers; the set and date
			// travel as query parameters.
			assertEquals("/obs/cmd/acb/Echo.obc {LOGIN_NAME=alice, PASSWORD=secret, SEQ=3} {bset=1001, date=Current}",
				new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	@Test
	public void aWrongPasswordIsRefusedAsAConnectionException() throws Exception
	{
		// The settings are written with the password "wrong", so the server refuses the login.
		ConfigStore store = new ConfigStore("", standIn.settings(tmp.newFolder("s"), "wrong").getPath());
		try
		{
			new ProfileFetcher(store).fetch();
			fail("login accepted");
		}
		catch (ConnectionException e)
		{
			assertEquals("Invalid login name or password", e.getMessage());
		}
	}
}
