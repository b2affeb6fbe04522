/*
 * Opens the connection described by the owner's config on its own thread. It picks an SSL or plain
 * socket, then an HTTP proxy, a SOCKS proxy or a direct connection. It then sets the read timeout
 * and no-delay, wraps both streams and runs the owner's handshake. The listed checked exceptions
 * are appended to the shared errors buffer rather than thrown.
 */
package unnamed;

import com.ixdaria.afc.net.IXProtocol;
import com.ixdaria.afc.net.SSLSocket;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;

class SocketConnectThread extends Thread
	{
		private final StringBuffer errors;
		private final ConnectionSettings owner;
		
		SocketConnectThread(ConnectionSettings owner, StringBuffer errors)
		{
			this.owner = owner;
			this.errors = errors;
		}
		
		public final void run()
		{
			String server = ConnectionSettings.getConfig(owner).getServer();
			int port = ConnectionSettings.getConfig(owner).getPort();
			String proxyServer = ConnectionSettings.getConfig(owner).getProxyServer();
			int proxyPort = ConnectionSettings.getConfig(owner).getProxyPort();
			String proxyType = ConnectionSettings.getConfig(owner).getProxyType();
			String username = ConnectionSettings.getConfig(owner).getProxyUsername();
			String password = ConnectionSettings.getConfig(owner).getProxyPassword();
			
			try 
			{
				if(ConnectionSettings.getConfig(owner).isSSL())
				{
					SSLSocket sslSocket = SSLSocket.getInstance();
					
					// Only "HTTP" and "SOCK" select a proxy; any other proxyType, null included,
					// connects directly.
					if("HTTP".equals(proxyType))
						ConnectionSettings.setSocket(owner, sslSocket.getSSLSocketThruProxy(server, port, proxyServer, proxyPort, username, password));
						
					else if("SOCK".equals(proxyType))
					 	ConnectionSettings.setSocket(owner, sslSocket.getSSLSocketThruSocks(server, port, proxyServer, proxyPort, username, password));
					 	
					else
						ConnectionSettings.setSocket(owner, sslSocket.getSSLSocket(server, port));
				}
	
				else
				{
					if("HTTP".equals(proxyType))
						ConnectionSettings.setSocket(owner, IXProtocol.getSocketThruProxy(server,port, proxyServer, proxyPort, username, password));
						
					else if("SOCK".equals(proxyType))
					 	ConnectionSettings.setSocket(owner, IXProtocol.getSocketThruSocks(server,port, proxyServer, proxyPort, username, password));
					 	
					else
						ConnectionSettings.setSocket(owner, new Socket(server, port));
				}	
				ConnectionSettings.getSocket(owner).setSoTimeout((int) ConnectionSettings.getConfig(owner).getTimeout());
				ConnectionSettings.getSocket(owner).setTcpNoDelay(true);
				ConnectionSettings.setOutputStream(owner, ConnectionSettings.getSocket(owner).getOutputStream());
				// Output ends up as encryption over a 32 KB buffer over the socket stream, so
				// encrypted bytes are buffered before they reach the socket. Input only gets a 32
				// KB buffer.
				ConnectionSettings.setOutputStream(owner, new BufferedOutputStream(ConnectionSettings.getOutputStream(owner), 32 * 1024));	
				ConnectionSettings.setOutputStream(owner, new EncryptedOutputStream(ConnectionSettings.getOutputStream(owner), ConnectionSettings.getEncryptionKey(owner))); 
							
				ConnectionSettings.setInputStream(owner, ConnectionSettings.getSocket(owner).getInputStream());
				ConnectionSettings.setInputStream(owner, new BufferedInputStream(ConnectionSettings.getInputStream(owner), 32 * 1024));
							
				// The connected flag is set before the handshake, so it is already true while the
				// handshake runs.
				ConnectionSettings.setConnected(owner, true);	

				owner.handshake(ConnectionSettings.getConfig(owner), ConnectionSettings.getEncryptionKey(owner), ConnectionSettings.getSessionData(owner));
			} 
			
			catch (ClassNotFoundException e) 
			{
				// Each catch appends one entry, such as "[IOException] Reason=" followed by the
				// message, with no separator. Entries from several runs that share one buffer
				// therefore run together.
				errors.append("[ClassNotFoundException]").append(" Reason=").append(e.getMessage());
			}
				
			catch (InstantiationException e) 
			{
				errors.append("[InstantiationException]").append(" Reason=").append(e.getMessage());
			} 
			
			catch (IllegalAccessException e) 
			{
				errors.append("[IllegalAccessException]").append(" Reason=").append(e.getMessage());
			}
			
			catch (IOException e) 
			{
				errors.append("[IOException]").append(" Reason=").append(e.getMessage());
			}
			
		}
	}
