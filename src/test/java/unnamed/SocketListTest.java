/*
 * Checks SocketList's reuse rule against a local ServerSocket on a free port. A socket still in
 * use is not handed out again. One marked available is returned again, and one that has been
 * removed is not.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class SocketListTest
{
    @Test
    public void keptSocketIsHandedOutAgainOnlyWhenFree() throws Exception
    {
        try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1")))
        {
            SocketList list = new SocketList();
            String port = Integer.toString(server.getLocalPort());
            Socket first = list.getSocket("127.0.0.1", port, null, null, null, null, "N");
            // first has not been released yet, so this request gets a different socket.
            Socket busy = list.getSocket("127.0.0.1", port, null, null, null, null, "N");
            assertNotSame(first, busy);

            SocketList.updateSocketAvailabilityOf(list, first, true);
            assertSame(first, list.getSocket("127.0.0.1", port, null, null, null, null, "N"));

            SocketList.removeSocketOf(list, first, true);
            assertNotSame(first, list.getSocket("127.0.0.1", port, null, null, null, null, "N"));
        }
    }
}
