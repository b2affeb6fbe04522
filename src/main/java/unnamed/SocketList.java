/*
 * Pools open sockets and hands them out by connection type and endpoint. getSocket scans the list.
 * It closes and drops idle entries that have timed out, then takes the first idle entry that
 * matches and marks it in use. With no match, getNewSocket opens a connection of the requested
 * kind and registers it through addNewSocket. Callers hand a socket back with
 * updateSocketAvailabilityOf, passing true, or drop it with removeSocketOf. Every method that
 * touches the list is synchronized on the instance, so scans, reservations and removals never
 * interleave.
 */
package unnamed;

import com.ixdaria.afc.net.IXProtocol;
import com.ixdaria.afc.net.SSLSocket;

import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;

public class SocketList
{
    /**
     * Holds SocketEntry objects in insertion order; it is read and changed only inside this
     * instance's synchronized methods.
     */
    private ArrayList sockets = new ArrayList();


    /** 
    * Get a socket. 
    * 
    * @param host destination host
    * @param port port to connect
    * @param proxyHost proxy host
    * @param proxyPort proxy port
    * @param proxyUser proxy user's login id
    * @param proxyPwd proxy user's password    
    * @param type socket type: N: normal, NS: SSL normal, P: Proxy, PS: SSL Proxy, 
    *                                S4: SOCKS 4, S4S: SSL SOCKS 4, S5: SOCKS 5, S5S: SSL SOCKS 5
    * @return socket
    * @throws ConnectionException2 if a new socket cannot be created
    */
    public final synchronized Socket getSocket(String host, String port, 
                                               String proxyHost, String proxyPort,
                                               String proxyUser, String proxyPwd,
                                               String type) throws ConnectionException2
    {
        // loop thru pooled sockets
        Iterator it = sockets.iterator();
        // Entries are checked oldest first, so the earliest matching idle socket is reused.
        while(it.hasNext())
        {
            SocketEntry entry = (SocketEntry) it.next();
            Socket socket = entry.getSocket();
            // Not available means the socket has been handed out and not yet returned.
            boolean connected = entry.isAvailable();
            boolean timeout = SocketEntry.isTimedOut(entry);


            // Busy sockets are skipped before the timeout check, so a socket that is in use is
            // never closed here even if it has timed out.
            if (!connected)
            {
                if (Debug.enabled)
                    System.out.println(Thread.currentThread().getName() + 
                        "[SocketList.getSocket] Socket in use, " + socket.toString());
                
                continue;
            }
            
            // Timed-out idle entries are closed and removed through the iterator. Removing from
            // the ArrayList directly during this loop would throw ConcurrentModificationException.
            if (timeout)
            {
                if (Debug.enabled)
                    System.out.println(Thread.currentThread().getName() + 
                        "[SocketList.getSocket] Socket timed out, " + socket.toString());
                closeSocket(socket);
                it.remove();
                continue;
            }
            
            // All key comparisons below ignore case, so "N" and "n", or "Host" and "host", match.
            String entrySocketHostName   = entry.getHost();
            String entrySocketPort       = entry.getPort();
            String entrySocketType       = entry.getType();

            // A direct socket matches on type and destination: an "N" request for host h, port 80
            // reuses an idle "N" entry stored as h and 80.
            boolean isNormalSocket = entrySocketType.equalsIgnoreCase(type) &&
            (entrySocketType.equalsIgnoreCase("N") || entrySocketType.equalsIgnoreCase("NS")) &&
            entrySocketHostName.equalsIgnoreCase(host) && entrySocketPort.equalsIgnoreCase(port);

            // Proxy and SOCKS types are keyed on the proxy host and port. A plain proxy socket (P)
            // carries a request for any host; the others are tunnelled to the destination they
            // were opened for, so that destination must match too.
            boolean isProxySocket = entrySocketType.equalsIgnoreCase(type) &&
            (entrySocketType.equalsIgnoreCase("P") || entrySocketType.equalsIgnoreCase("PS") ||
             entrySocketType.equalsIgnoreCase("S4") || entrySocketType.equalsIgnoreCase("S4S") ||
             entrySocketType.equalsIgnoreCase("S5") || entrySocketType.equalsIgnoreCase("S5S")) &&
            entrySocketHostName.equalsIgnoreCase(proxyHost) && entrySocketPort.equalsIgnoreCase(proxyPort) &&
            (entrySocketType.equalsIgnoreCase("P") || entry.getTarget().equalsIgnoreCase(host + ":" + port));
            
            // Example: an "S5" request via proxy p:1080 for target h:80 skips an "S5" entry for
            // p:1080 whose target is h:443, but a "P" entry for p:8080 serves any target through
            // p:8080.
            if (isNormalSocket || isProxySocket)
            {
                if (Debug.enabled)
                {
                    System.out.println(Thread.currentThread().getName() + 
                        "[SocketList.getSocket] Type '" + type + "' socket found. Socket=" + socket.toString());
                }
                
                // The entry is marked busy before it is returned. Under the list lock, no other
                // caller can take the same socket.
                entry.updateLastUsed();
                entry.setAvailable(false);
                return socket;
            }
        }
    
        // Still inside the lock, which is reentrant, so connection setup blocks all other pool
        // calls until it finishes or fails.
        return getNewSocket(host, port, proxyHost, proxyPort, proxyUser, proxyPwd, type);
    }
    
    
    private final synchronized Socket getNewSocket(String host, String port, 
                                       String proxyHost, String proxyPort,
                                       String proxyUser, String proxyPwd, String type) 
                                       throws ConnectionException2
    {
        if (Debug.enabled)
            System.out.println(Thread.currentThread().getName() + "[SocketList.getNewSocket]Get New " + type + " socket");
                
        Socket socket = null;
        try
        {
            // Ports are parsed with Integer.parseInt, and a non-numeric port throws into the catch
            // below. The S4 variants pass empty user and password, while the S5 variants pass the
            // proxy credentials.
            if (type.equalsIgnoreCase("N"))
                socket = new Socket(host, Integer.parseInt(port));
            else if (type.equalsIgnoreCase("NS"))
                socket = SSLSocket.getInstance().getSSLSocket(host, Integer.parseInt(port));
            else if (type.equalsIgnoreCase("P"))
                socket = new Socket(proxyHost, Integer.parseInt(proxyPort));
            else if (type.equalsIgnoreCase("PS"))
                socket = SSLSocket.getInstance().getSSLSocketThruProxy(host, Integer.parseInt(port),
                    proxyHost, Integer.parseInt(proxyPort), proxyUser, proxyPwd);
            else if (type.equalsIgnoreCase("S4"))
                socket = IXProtocol.getSocketThruSocks(host, Integer.parseInt(port),
                    proxyHost, Integer.parseInt(proxyPort), "", "");
            else if (type.equalsIgnoreCase("S4S"))
                socket = SSLSocket.getInstance().getSSLSocketThruSocks(host, Integer.parseInt(port),
                    proxyHost, Integer.parseInt(proxyPort), "", "");
            else if (type.equalsIgnoreCase("S5"))
                socket = IXProtocol.getSocketThruSocks(host, Integer.parseInt(port),
                    proxyHost, Integer.parseInt(proxyPort), proxyUser, proxyPwd);
            else if (type.equalsIgnoreCase("S5S"))
                socket = SSLSocket.getInstance().getSSLSocketThruSocks(host, Integer.parseInt(port),
                    proxyHost, Integer.parseInt(proxyPort), proxyUser, proxyPwd);

            // The entry is stored under the same host and port that getSocket compares for this
            // type, with the destination. Changing one side without the other stops reuse.
            if (type.equalsIgnoreCase("N") || type.equalsIgnoreCase("NS"))
                addNewSocket(socket, type, host, port, host + ":" + port);
            else
                addNewSocket(socket, type, proxyHost, proxyPort, host + ":" + port);

            // The socket returned is the same object now held in the pool.
            return socket;
        } catch(Exception ex)
        {
            // Any failure, such as a bad port, an unknown host or a refused connection, is
            // rethrown as ConnectionException2 with only its message. No entry is added, because
            // registration happens only after the socket is created.
            throw new ConnectionException2(ex.getMessage());
        }
    }
    
    
    private final synchronized void addNewSocket(Socket socket, String type, String destHost, String destPort, String target)
    {
        // The host and port stored here are the keys getSocket compares against later, and the
        // target is the host:port string.
        SocketEntry entry = new SocketEntry(socket, type, destHost, destPort, target);
        if (Debug.enabled)
            System.out.println(Thread.currentThread().getName() + "[SocketList.addNewSocket]add new " + type + " socket " + socket);
        // Appended at the end, so older entries stay ahead of it in getSocket's scan.
        sockets.add(entry);
    }
    
    
    /**
     * Finds the entry holding this exact socket object and sets its availability; true returns it
     * for reuse, false marks it busy. If no entry holds it, nothing changes.
     */
    private final synchronized void updateSocketAvailability(Socket socket, boolean status)
    {
        Iterator it = sockets.iterator();
        while(it.hasNext())
        {
            SocketEntry entry = (SocketEntry) it.next();
            Socket entrySocket = entry.getSocket();
            
            try
            {
                // The match is by identity, so an equal but different Socket object is not found.
                if (entrySocket == socket && socket.getLocalPort() == entrySocket.getLocalPort())
                {
                    entry.setAvailable(status);
                    // Stops at the first matching entry.
                    return;
                }
            } catch(Exception ex)
            {
                if (Debug.enabled)
                    System.out.println(Thread.currentThread().getName() + 
                        "[Err][SocketList.updateSocketAvailability] Error=" + ex.getMessage());

                // If checking an entry throws, that entry is removed and closed and the scan goes
                // on to the next one.
                it.remove();
                closeSocket(entrySocket);
            }
        }
    }
 

    /**
     * With close set to false, the entry is only forgotten and the caller keeps the socket open
     * and owns it.
     */
    private final synchronized void removeSocket(Socket socket, boolean close)
    {
        try
        {
            Iterator it = sockets.iterator();
            while(it.hasNext())
            {
                SocketEntry entry = (SocketEntry) it.next();
                Socket entrySocket = entry.getSocket();

                // remove the socket from list
                if (entrySocket == socket && socket.getLocalPort() == entrySocket.getLocalPort())
                {
                    if (Debug.enabled)
                        System.out.println(Thread.currentThread().getName() + 
                            "[Socketlist.removeSocket] Removed Socket: " + socket);                    
                    // The socket is closed before its entry is removed.
                    if (close)
                        closeSocket(socket);
                    it.remove();
                    return;
                }
            }
        } catch(Exception ex)
        {
            // An exception ends the scan; it is reported only when debugging is on.
            if (Debug.enabled)
                System.out.println(Thread.currentThread().getName() +
                    "[Err][Socketlist.removeSocket] Error=" + ex.getMessage());
        }
    }
    
    
    /**
     * Accepts null. Close errors are swallowed so that callers in the middle of a scan carry on.
     */
    private final synchronized void closeSocket(Socket socket)
    {
        if (socket == null)
            return;
        
        try
        {
            socket.close();
        } catch(Exception ex)
        {
            if (Debug.enabled)
                System.out.println(Thread.currentThread().getName() + 
                                                "[Err][Socketlist.closeSocket] Socket=" + socket);
        }
    }
    
    
    /**
     * Package-level static entry points let other classes release or drop pooled sockets through
     * the private synchronized methods.
     */
    final static void updateSocketAvailabilityOf(SocketList socketList, Socket socket, boolean status)
    {
        socketList.updateSocketAvailability(socket, status);
    }
        
    final static void removeSocketOf(SocketList socketList, Socket socket, boolean close)
    {
        socketList.removeSocket(socket, close);
    }
}
