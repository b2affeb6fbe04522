/*
 * Opens an input stream to a restore server from the connection settings of the held ConfigStore.
 * openStream resolves server and port, then createConnector picks a connector class from the same
 * settings, which are read again on every call.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class RestoreStreamOpener extends HeaderBase {
	/**
	 * Constant path prefix assembled from fixed segments and the configured suffix; it ends with a
	 * slash.
	 */
	protected static final String restorePath = new StringBuffer().append("/obs").append("/restore/")
			.append("acb").append(AppConfig.PATH_SUFFIX).append("/").toString();

	private ConfigStore backupSetHolder;

	public RestoreStreamOpener(ConfigStore backupSetHolder) {
		this.backupSetHolder = backupSetHolder;
	}// end constructor

	/**
	 * open a restore stream to the given path
	 */
	public final InputStream openStream(String path, HashMap headers) throws IOException {
		ConnectionSettings2 dest = this.backupSetHolder.getConnectionSettings();
		String protocol = dest.getProtocol();
		String server = dest.getHost();
		// Port defaults to 443 for https and 80 otherwise; a port in the host string overrides it,
		// so "host:8443" becomes server "host" and port "8443".
		String port = "https".equals(protocol) ? "443" : "80";
		int colon = server.indexOf(":");
		if (colon != -1) {
			// port given in the server address
			port = server.substring(colon + 1);
			server = server.substring(0, colon);
		}
		return createConnector().openInputStream(server, port, path, headers);
	}

	/**
	 * this returns the connector to use as per connection source and protocol
	 */
	private final HttpConnector createConnector() {
		// Precedence is the same for both protocols: a SOCKS5 host wins, then a proxy host, then
		// the protocol's own SOCKS host, else a direct connector. Only a non-null host selects a
		// branch, so an empty string still counts as set.
		HttpConnector connector = null;
		ConnectionSettings2 dest = this.backupSetHolder.getConnectionSettings();
		String protocol = dest.getProtocol();

		// core part - http or https connector or proxy connector
		if ("https".equals(protocol)) {
			if (dest.getSocks5Host() != null) {
				// socks5 set
				String host = dest.getSocks5Host();
				String port = dest.getSocks5Port();
				String username = dest.getProxyUser();
				String password = dest.getProxyPassword();
				connector = new HttpsSocks5Connector(host, port, username, password);
			} else if (dest.getProxyHost() != null) {
				connector = new HttpsProxyConnector(dest.getProxyHost(), dest.getProxyPort());
			} else if (dest.getHttpsSocksHost() != null) {
				connector = new HttpsSocksConnector(dest.getHttpsSocksHost(), dest.getHttpsSocksPort(), dest.getProxyUser(), dest.getProxyPassword());
			} else {
				connector = new HttpsConnector();
			}
		} else {
			if (dest.getSocks5Host() != null) {
				// socks5 set
				String host = dest.getSocks5Host();
				String port = dest.getSocks5Port();
				String username = dest.getProxyUser();
				String password = dest.getProxyPassword();
				connector = new Socks5Connection(host, port, username, password);
			} else if (dest.getProxyHost() != null) {
				connector = new HttpProxyConnector(dest.getProxyHost(), dest.getProxyPort());
			} else if (dest.getHttpSocksHost() != null) {
				connector = new HttpSocksConnector(dest.getHttpSocksHost(), dest.getHttpSocksPort(),
						dest.getProxyUser(), dest.getProxyPassword());
			} else {
				connector = new HttpConnector();
			}
		}
		return connector;		
	}
}
