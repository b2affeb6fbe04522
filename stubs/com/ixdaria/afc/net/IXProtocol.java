// Stand-in for the outside library's com.ixdaria.afc.net.IXProtocol: plain sockets opened through
// an HTTP proxy's CONNECT and through SOCKS 4 and SOCKS 5 proxies, on java.net sockets.
package com.ixdaria.afc.net;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Base64;

public class IXProtocol
{
    /**
     * Tunnels to host:port with the proxy's CONNECT; a user other than null or "" is sent as
     * Basic proxy authorization. Any answer but 2xx closes the socket and throws.
     */
    public static Socket getSocketThruProxy(String host, int port, String proxyHost, int proxyPort,
                                            String user, String pwd) throws IOException
    {
        Socket s = new Socket(proxyHost, proxyPort);
        try
        {
            StringBuffer req = new StringBuffer("CONNECT " + host + ":" + port + " HTTP/1.0\r\n");
            req.append("Host: " + host + ":" + port + "\r\n");
            if (user != null && user.length() > 0)
                req.append("Proxy-Authorization: Basic " + Base64.getEncoder().encodeToString(
                    (user + ":" + (pwd == null ? "" : pwd)).getBytes("ISO-8859-1")) + "\r\n");
            s.getOutputStream().write(req.append("\r\n").toString().getBytes("ISO-8859-1"));
            s.getOutputStream().flush();
            InputStream in = s.getInputStream();
            String status = readLine(in);
            // Headers up to the blank line belong to the proxy; what follows is the tunnel.
            for (String line = status; line.length() > 0; )
                line = readLine(in);
            String[] parts = status.split(" ");
            if (parts.length < 2 || !parts[1].startsWith("2"))
                throw new IOException("Proxy refused CONNECT to " + host + ":" + port + ": " + status);
            return s;
        }
        catch (IOException e)
        {
            s.close();
            throw e;
        }
    }

    /**
     * Connects to host:port through a SOCKS proxy. An empty user ("", as the SOCKS 4 callers pass)
     * speaks SOCKS 4; any other user, null included, speaks SOCKS 5, offering user and password
     * authentication when a user is given.
     */
    public static Socket getSocketThruSocks(String host, int port, String proxyHost, int proxyPort,
                                            String user, String pwd) throws IOException
    {
        Socket s = new Socket(proxyHost, proxyPort);
        try
        {
            if ("".equals(user))
                socks4(s, host, port);
            else
                socks5(s, host, port, user, pwd);
            return s;
        }
        catch (IOException e)
        {
            s.close();
            throw e;
        }
    }

    private static void socks4(Socket s, String host, int port) throws IOException
    {
        // SOCKS 4 carries an IPv4 address, resolved here, and an empty user id.
        byte[] ip = InetAddress.getByName(host).getAddress();
        if (ip.length != 4)
            throw new IOException("SOCKS 4 needs an IPv4 address for " + host);
        s.getOutputStream().write(new byte[] {4, 1, (byte) (port >> 8), (byte) port, ip[0], ip[1], ip[2], ip[3], 0});
        byte[] reply = new byte[8];
        new DataInputStream(s.getInputStream()).readFully(reply);
        if (reply[1] != 90)
            throw new IOException("SOCKS 4 proxy refused " + host + ":" + port + ", code " + (reply[1] & 0xff));
    }

    private static void socks5(Socket s, String host, int port, String user, String pwd) throws IOException
    {
        OutputStream out = s.getOutputStream();
        DataInputStream in = new DataInputStream(s.getInputStream());
        boolean auth = user != null && user.length() > 0;
        out.write(auth ? new byte[] {5, 2, 0, 2} : new byte[] {5, 1, 0});
        byte[] choice = new byte[2];
        in.readFully(choice);
        if (choice[1] == 2 && auth)
        {
            byte[] u = user.getBytes("UTF-8");
            byte[] p = (pwd == null ? "" : pwd).getBytes("UTF-8");
            ByteArrayOutputStream req = new ByteArrayOutputStream();
            req.write(1);
            req.write(u.length);
            req.write(u);
            req.write(p.length);
            req.write(p);
            out.write(req.toByteArray());
            in.readFully(choice);
            if (choice[1] != 0)
                throw new IOException("SOCKS 5 proxy refused the login of " + user);
        }
        else if (choice[1] != 0)
            throw new IOException("SOCKS 5 proxy accepts none of the offered methods");

        byte[] name = host.getBytes("ISO-8859-1");
        ByteArrayOutputStream req = new ByteArrayOutputStream();
        req.write(new byte[] {5, 1, 0, 3, (byte) name.length});
        req.write(name);
        req.write(port >> 8);
        req.write(port);
        out.write(req.toByteArray());
        byte[] head = new byte[4];
        in.readFully(head);
        if (head[1] != 0)
            throw new IOException("SOCKS 5 proxy refused " + host + ":" + port + ", code " + head[1]);
        int len = head[3] == 1 ? 4 : head[3] == 4 ? 16 : in.readUnsignedByte();
        in.readFully(new byte[len + 2]);
    }

    private static String readLine(InputStream in) throws IOException
    {
        StringBuffer sb = new StringBuffer();
        for (int c = in.read(); c != '\n'; c = in.read())
        {
            if (c == -1)
                throw new IOException("Proxy closed the connection");
            if (c != '\r')
                sb.append((char) c);
        }
        return sb.toString();
    }
}
