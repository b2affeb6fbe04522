// Stand-in for com.ixdaria.afc.net.IXProtocol: sockets through an HTTP proxy (CONNECT) and
// through SOCKS, handing on to java.net.
package com.ixdaria.afc.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class IXProtocol
{
	/**
	 * A tunnel to host:port opened with CONNECT; a user that is not empty is sent as Basic
	 * proxy authorization.
	 */
	public static Socket getSocketThruProxy(String host, int port, String proxyHost, int proxyPort, String user, String password) throws IOException
	{
		Socket s = new Socket(proxyHost, proxyPort);
		StringBuilder req = new StringBuilder("CONNECT " + host + ":" + port + " HTTP/1.1\r\nHost: " + host + ":" + port + "\r\n");
		if (user != null && !user.isEmpty())
			req.append("Proxy-Authorization: Basic ").append(Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8))).append("\r\n");
		OutputStream out = s.getOutputStream();
		out.write(req.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
		out.flush();
		InputStream in = s.getInputStream();
		StringBuilder head = new StringBuilder();
		while (!head.toString().endsWith("\r\n\r\n"))
		{
			int c = in.read();
			if (c == -1) break;
			head.append((char) c);
		}
		String status = head.toString().split("\r\n")[0];
		if (!status.matches("HTTP/1\\.[01] 200.*"))
		{
			s.close();
			throw new IOException("Proxy refused CONNECT: " + status);
		}
		return s;
	}

	/**
	 * A socket to host:port through a SOCKS proxy (java.net's SOCKS client).
	 */
	public static Socket getSocketThruSocks(String host, int port, String proxyHost, int proxyPort, String user, String password) throws IOException
	{
		Socket s = new Socket(new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(proxyHost, proxyPort)));
		s.connect(InetSocketAddress.createUnresolved(host, port));
		return s;
	}
}
