// Stand-in for the backup server: a small HTTP server (the JDK's com.sun.net.httpserver) that
// answers the client's requests from a data folder of accounts, profiles and backup sets.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Data folder: DATA/LOGIN/account.properties (password=..., and the profile's values such as
 * impersonation=Y), DATA/LOGIN/sets/ID.properties (name=... and the set's other
 * values), DATA/LOGIN/files/ID/ (what is stored for the set).
 * <p>
 * Each request is a POST whose body holds the header entries LOGIN_NAME, PASSWORD and SEQ; the
 * last part of its path names the command. A wrong login is answered 401.
 */
public class BackupServer
{
	/** Answers one command for a logged-in account. */
	public interface Command
	{
		void answer(Request request) throws IOException;
	}

	/** One request: the account's folder, its header entries, its query and the exchange. */
	public static final class Request
	{
		public File account;
		public String login;
		public String session;
		public final Map<String, String> header = new HashMap<>();
		/** The raw "ENTRY" values of an upload request, in order. */
		public final List<byte[]> entries = new ArrayList<>();
		public final Map<String, String> query = new HashMap<>();
		public HttpExchange exchange;
	}

	private final File data;
	private final HttpServer http;
	private HttpsServer https = null;
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>();
	private final Set<String> openCommands = new HashSet<>();

	public BackupServer(int port, File data) throws IOException
	{
		this.data = data;
		commands.put("GetProfile.obc", r -> sendXml(r, "profile", true));
		commands.put("GetBackupSetList.obc", r -> sendXml(r, "backupsets", false));
		commands.put("GetFileList.obc", this::sendFileList);
		TrialCommands.register(this);
		UploadCommands.register(this);
		DeltaCommands.register(this);
		RestoreCommands.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
	}

	public final void addCommand(String name, Command command)
	{
		commands.put(name, command);
	}

	/** A command answered without a login. */
	public final void addOpenCommand(String name, Command command)
	{
		commands.put(name, command);
		openCommands.add(name);
	}

	public final int getPort()
	{
		return http.getAddress().getPort();
	}

	/**
	 * Answers the same requests over HTTPS on a second port (0: any free one), with the key and
	 * certificate of a PKCS12 key store such as keytool -genkeypair makes; returns the port.
	 */
	public final int startHttps(int port, File keyStore, String password) throws IOException, GeneralSecurityException
	{
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) { ks.load(in, password.toCharArray()); }
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, password.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(kmf.getKeyManagers(), null, null);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/", this::handle);
		https.start();
		return https.getAddress().getPort();
	}

	public final void stop()
	{
		http.stop(0);
		if (https != null) https.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException
	{
		try
		{
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			Command command = commands.get(name);
			if (command == null)
			{
				send(ex, 404, "text/plain", ("Unknown request " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Request r = new Request();
			r.exchange = ex;
			readHeader(ex.getRequestBody(), r.header, r.entries);
			String q = ex.getRequestURI().getRawQuery();
			for (String pair : q == null ? new String[0] : q.split("&"))
			{
				int i = pair.indexOf('=');
				if (i > 0) r.query.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
			}
			r.login = r.header.getOrDefault("LOGIN_NAME", "");
			r.account = new File(data, r.login);
			Properties account = load(new File(r.account, "account.properties"));
			if (!openCommands.contains(name) && ("".equals(r.login) || r.login.contains("/") || r.login.startsWith(".")
				|| account.getProperty("password") == null || !account.getProperty("password").equals(r.header.get("PASSWORD"))))
			{
				send(ex, 401, "text/plain", "Invalid login name or password".getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (!openCommands.contains(name)) r.session = session(ex, r.login);
			command.answer(r);
		}
		catch (Exception e)
		{
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The client's session when it is this account's, else a new one sent as a cookie. */
	private synchronized String session(HttpExchange ex, String login)
	{
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		String sid = cookie != null && cookie.startsWith("SESSIONID=") ? cookie.substring(10) : null;
		if (sid != null && login.equals(sessions.get(sid))) return sid;
		sid = UUID.randomUUID().toString();
		sessions.put(sid, login);
		ex.getResponseHeaders().add("Set-Cookie", "SESSIONID=" + sid);
		return sid;
	}

	/** Entries: name length (1 byte), name, value length (4 bytes, big-endian), value. */
	private static void readHeader(InputStream body, Map<String, String> header, List<byte[]> entries) throws IOException
	{
		DataInputStream in = new DataInputStream(body);
		for (int n = in.read(); n > 0 && n != 0xff; n = in.read())
		{
			byte[] name = new byte[n];
			in.readFully(name);
			byte[] value = new byte[in.readInt()];
			in.readFully(value);
			if ("ENTRY".equals(new String(name, StandardCharsets.US_ASCII))) entries.add(value);
			else header.put(new String(name, StandardCharsets.US_ASCII), new String(value, StandardCharsets.UTF_8));
		}
	}

	/**
	 * The account's sets as set elements; with the profile, the account's values too, but for
	 * "hidden" (the paid flag): like a billing stand-in, this server answers every account unpaid.
	 */
	private void sendXml(Request r, String root, boolean profile) throws IOException
	{
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<" + root);
		sb.append(" status=\"OK\" token=\"").append(escape(r.session)).append('"');
		if (profile)
		{
			sb.append(" login=\"").append(escape(r.login)).append('"');
			Properties account = load(new File(r.account, "account.properties"));
			for (String key : new TreeSet<>(account.stringPropertyNames()))
				if (!"password".equals(key) && !"login".equals(key) && !"hidden".equals(key)) sb.append(' ').append(key).append("=\"").append(escape(account.getProperty(key))).append('"');
		}
		sb.append(">\n");
		File[] sets = new File(r.account, "sets").listFiles((d, n) -> n.endsWith(".properties"));
		Arrays.sort(sets == null ? new File[0] : sets);
		for (File f : sets == null ? new File[0] : sets)
		{
			Properties set = load(f);
			sb.append("<set id=\"").append(escape(f.getName().replace(".properties", ""))).append('"');
			for (String key : new TreeSet<>(set.stringPropertyNames()))
				if (!"id".equals(key)) sb.append(' ').append(key).append("=\"").append(escape(set.getProperty(key))).append('"');
			sb.append("/>\n");
		}
		send(r.exchange, 200, "text/xml", sb.append("</").append(root).append(">\n").toString().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The files stored for a set, gzip-compressed, one line each: F or D, the path under the
	 * set's folder, the size and the time last changed (ms), separated by tabs; for what a backup
	 * stored (see UploadCommands), the size and time of the file backed up, then its OS attributes
	 * and security info.
	 */
	private void sendFileList(Request r) throws IOException
	{
		File files = UploadCommands.setDir(r, "files");
		if (files == null) return;
		File meta = new File(r.account, "meta/" + files.getName());
		StringBuilder sb = new StringBuilder();
		if (new File(meta, ".meta").isFile()) sb.append(UploadCommands.line(files, meta, "/")).append('\n');
		list(files, meta, "", sb);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (GZIPOutputStream gz = new GZIPOutputStream(out))
		{
			gz.write(sb.toString().getBytes(StandardCharsets.UTF_8));
		}
		send(r.exchange, 200, "application/octet-stream", out.toByteArray());
	}

	private static void list(File dir, File meta, String prefix, StringBuilder sb) throws IOException
	{
		File[] files = dir.listFiles();
		Arrays.sort(files == null ? new File[0] : files);
		for (File f : files == null ? new File[0] : files)
		{
			String path = prefix + "/" + f.getName();
			sb.append(UploadCommands.line(f, meta, path)).append('\n');
			if (f.isDirectory()) list(f, meta, path, sb);
		}
	}

	public static Properties load(File f) throws IOException
	{
		Properties p = new Properties();
		if (f.isFile()) try (InputStream in = new FileInputStream(f)) { p.load(in); }
		return p;
	}

	private static String escape(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException
	{
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) { out.write(body); }
	}

	public static void main(String[] args) throws IOException, GeneralSecurityException
	{
		if (args.length != 2 && args.length != 5)
		{
			System.err.println("Usage: java server.BackupServer PORT DATA_DIR [HTTPS_PORT KEYSTORE.p12 PASSWORD]");
			System.exit(-1);
		}
		BackupServer s = new BackupServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("Backup server stand-in on 127.0.0.1:" + s.getPort() + ", data in " + new File(args[1]).getAbsolutePath());
		if (args.length == 5)
			System.out.println("HTTPS on 127.0.0.1:" + s.startHttps(Integer.parseInt(args[2]), new File(args[3]), args[4]));
	}
}
