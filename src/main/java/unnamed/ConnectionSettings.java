/*
 * Holds the parameters a connecting thread reads and the socket state it writes back: subclasses
 * fill the protected fields, and the final getters expose them. The socket, its two streams and
 * the connected flag are private, so other classes reach them only through the static
 * package-level accessors, each of which takes the owning settings object. handshake receives the
 * settings, encryption key and session data, which getConfig, getEncryptionKey and getSessionData
 * hand out for an owner.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A connection to the server that SocketConnectThread opens: the server, proxy and timeout it
 * reads, and the socket, streams and state it sets. The subclass holds the handshake.
 */
public abstract class ConnectionSettings
{
    protected String server;
    protected int port;
    protected String proxyServer;
    protected int proxyPort;
    /** "HTTP" for an HTTP proxy, "SOCK" for SOCKS, anything else connects directly. */
    protected String proxyType;
    protected String proxyUsername;
    protected String proxyPassword;
    protected boolean ssl;
    protected long timeout;
    protected String encryptionKey;
    protected Object sessionData;

    private Socket socket;
    private OutputStream outputStream;
    private InputStream inputStream;
    private boolean connected;

    /**
     * Gets the settings, key and session data as parameters; a caller can fetch all three from an
     * owner with the static getConfig, getEncryptionKey and getSessionData below.
     */
    protected abstract void handshake(ConnectionSettings config, String encryptionKey, Object sessionData)
        throws ClassNotFoundException, InstantiationException, IllegalAccessException, IOException;

    public final String getServer() { return server; }
    public final int getPort() { return port; }
    public final String getProxyServer() { return proxyServer; }
    public final int getProxyPort() { return proxyPort; }
    public final String getProxyType() { return proxyType; }
    public final String getProxyUsername() { return proxyUsername; }
    public final String getProxyPassword() { return proxyPassword; }
    public final boolean isSSL() { return ssl; }
    public final long getTimeout() { return timeout; }

    static ConnectionSettings getConfig(ConnectionSettings owner) { return owner; }
    static String getEncryptionKey(ConnectionSettings owner) { return owner.encryptionKey; }
    static Object getSessionData(ConnectionSettings owner) { return owner.sessionData; }
    /**
     * The socket, streams and connected flag have no instance getters or setters; package code
     * reads and writes them here, passing the owner whose state changes.
     */
    static Socket getSocket(ConnectionSettings owner) { return owner.socket; }
    static void setSocket(ConnectionSettings owner, Socket socket) { owner.socket = socket; }
    static OutputStream getOutputStream(ConnectionSettings owner) { return owner.outputStream; }
    static void setOutputStream(ConnectionSettings owner, OutputStream out) { owner.outputStream = out; }
    static InputStream getInputStream(ConnectionSettings owner) { return owner.inputStream; }
    static void setInputStream(ConnectionSettings owner, InputStream in) { owner.inputStream = in; }
    static void setConnected(ConnectionSettings owner, boolean connected) { owner.connected = connected; }
}
