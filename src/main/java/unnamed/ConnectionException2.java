package unnamed;

import java.io.IOException;

/**
 * Thrown by SocketList and the connectors when a socket to the server, direct or through a proxy,
 * cannot be opened.
 */
public class ConnectionException2 extends IOException
{
    public ConnectionException2(String message)
    {
        super(message);
    }
}
