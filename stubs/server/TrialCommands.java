// Stand-in for the licence server's trial commands, answered by the backup-server stand-in. As a
// licence-server stand-in does, it always refuses: no trial is available and no registration is
// accepted, whatever the request holds.
package server;

import java.nio.charset.StandardCharsets;

final class TrialCommands
{
	private TrialCommands()
	{
	}

	/** Neither command needs a login: the one who asks has no account yet. */
	static void register(BackupServer server)
	{
		server.addOpenCommand("GetTrialStatus.obc", r -> BackupServer.send(r.exchange, 200, "text/xml",
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<trial status=\"OK\" available=\"N\"/>\n".getBytes(StandardCharsets.UTF_8)));
		server.addOpenCommand("RegisterTrial.obc", r -> BackupServer.send(r.exchange, 403, "text/plain",
			"Trial registration refused: no trial is available".getBytes(StandardCharsets.UTF_8)));
	}
}
