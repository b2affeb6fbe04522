// Stand-in for com.ixdaria.afc.net.SSLSocket: TLS sockets, direct or through a proxy, handing
// on to the JDK's TLS (javax.net.ssl) over the sockets of IXProtocol.
package com.ixdaria.afc.net;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

public class SSLSocket
{
	private static final SSLSocket INSTANCE = new SSLSocket();

	public static SSLSocket getInstance()
	{
		return INSTANCE;
	}

	private static SSLSocketFactory factory()
	{
		return (SSLSocketFactory) SSLSocketFactory.getDefault();
	}

	public Socket getSSLSocket(String host, int port) throws IOException
	{
		return factory().createSocket(host, port);
	}

	public Socket getSSLSocketThruProxy(String host, int port, String proxyHost, int proxyPort, String user, String password) throws IOException
	{
		return factory().createSocket(IXProtocol.getSocketThruProxy(host, port, proxyHost, proxyPort, user, password), host, port, true);
	}

	public Socket getSSLSocketThruSocks(String host, int port, String proxyHost, int proxyPort, String user, String password) throws IOException
	{
		return factory().createSocket(IXProtocol.getSocketThruSocks(host, port, proxyHost, proxyPort, user, password), host, port, true);
	}
}
