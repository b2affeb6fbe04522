package unnamed;

import java.net.Socket;
import java.net.SocketException;

/**
 * <p>
 * Title: Socks5Connection.java
 * </p>
 * <p>
 * Description:
 * <ul>
 * <li>
 * HttpConnector that opens its sockets with the "S5" proxy type.
 * </li>
 * </ul>
 * </p>
 */
public class Socks5Connection
  extends HttpConnector
{
  /*--------------------------------------------------------------------
   * Constructors
   *--------------------------------------------------------------------*/

  /**
   * Creates the connector; the arguments are passed on to HttpConnector.
   */
  public Socks5Connection(String host, String port, String userId, String password)
  {
    super(host, port, userId, password);
  }

  /**
   * Connects through the proxy host, port and credentials held by HttpConnector, using the "S5"
   * proxy type. It then applies the shared socket settings.
   */
  protected final synchronized Socket openSocket(String host, String port) throws SocketException, ConnectionException2
  {
    // The target host and port are handed to the factory together with the proxy settings.
    Socket socket = socketFactory.getSocket(host,port,proxyHost,proxyPort,proxyUser,proxyPassword,"S5");
    configureSocket(socket);
    return socket;
  }
}
