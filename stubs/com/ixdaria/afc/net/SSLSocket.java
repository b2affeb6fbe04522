// Stand-in for the outside library's com.ixdaria.afc.net.SSLSocket: TLS sockets, direct and through
// the proxies of IXProtocol, made by the JDK's TLS (javax.net.ssl) with its default trust store
// (set with javax.net.ssl.trustStore).
package com.ixdaria.afc.net;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

public class SSLSocket
{
    private static final SSLSocket instance = new SSLSocket();

    public static SSLSocket getInstance()
    {
        return instance;
    }

    public javax.net.ssl.SSLSocket getSSLSocket(String host, int port) throws IOException
    {
        return handshake((javax.net.ssl.SSLSocket) SSLSocketFactory.getDefault().createSocket(host, port));
    }

    public javax.net.ssl.SSLSocket getSSLSocketThruProxy(String host, int port, String proxyHost, int proxyPort,
                                                         String user, String pwd) throws IOException
    {
        return layer(IXProtocol.getSocketThruProxy(host, port, proxyHost, proxyPort, user, pwd), host, port);
    }

    public javax.net.ssl.SSLSocket getSSLSocketThruSocks(String host, int port, String proxyHost, int proxyPort,
                                                         String user, String pwd) throws IOException
    {
        return layer(IXProtocol.getSocketThruSocks(host, port, proxyHost, proxyPort, user, pwd), host, port);
    }

    private static javax.net.ssl.SSLSocket layer(Socket tunnel, String host, int port) throws IOException
    {
        try
        {
            return handshake((javax.net.ssl.SSLSocket)
                ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(tunnel, host, port, true));
        }
        catch (IOException e)
        {
            tunnel.close();
            throw e;
        }
    }

    // The handshake runs here, so an untrusted server fails when the socket is asked for.
    private static javax.net.ssl.SSLSocket handshake(javax.net.ssl.SSLSocket s) throws IOException
    {
        try
        {
            s.startHandshake();
            return s;
        }
        catch (IOException e)
        {
            s.close();
            throw e;
        }
    }
}
