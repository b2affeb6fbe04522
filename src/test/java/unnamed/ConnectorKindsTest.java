package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ListBackupSet over each connector kind that LoginRequest picks from the settings, against the
 * stand-in's HTTP and HTTPS ports, through tinyproxy (HTTP proxy), dante (SOCKS 4) and microsocks
 * (SOCKS 5 with a user and password) started here on 127.0.0.1.
 */
public class ConnectorKindsTest
{
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Every proxy started is kept here so that stop can end it.
     */
    private static final List<Process> proxies = new ArrayList<>();
    private static StandIn standIn;
    private static int httpsPort;
    private static int httpProxy, socks4, socks5;
    private static List<String> trust;

    @BeforeClass
    public static void start() throws Exception
    {
        standIn = new StandIn(tmp.getRoot());
        String ks = new File(tmp.getRoot(), "server.p12").getPath();
        String ts = new File(tmp.getRoot(), "trust.p12").getPath();
        String cer = new File(tmp.getRoot(), "server.cer").getPath();
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        run(keytool, "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-dname", "CN=127.0.0.1",
            "-ext", "san=ip:127.0.0.1", "-validity", "2", "-keystore", ks, "-storetype", "PKCS12", "-storepass", "changeit");
        run(keytool, "-exportcert", "-alias", "server", "-keystore", ks, "-storepass", "changeit", "-file", cer);
        // Only the exported certificate goes into the separate trust store, so the client trusts
        // this server without holding its private key.
        run(keytool, "-importcert", "-noprompt", "-alias", "server", "-file", cer, "-keystore", ts,
            "-storetype", "PKCS12", "-storepass", "changeit");
        trust = Arrays.asList("-Djavax.net.ssl.trustStore=" + ts, "-Djavax.net.ssl.trustStorePassword=changeit");
        // Port 0 lets the server pick a free port, which it returns.
        httpsPort = standIn.server.startHttps(0, new File(ks), "changeit");

        // Each proxy port is found by briefly binding a socket and is then written into that
        // proxy's config or arguments.
        httpProxy = freePort();
        // proxy appends the config file's path after the given arguments, so -c here and -f for
        // dante are followed by that path.
        proxy("tinyproxy", "Port " + httpProxy + "\nListen 127.0.0.1\nTimeout 30\nLogLevel Connect\n", "-d", "-c");
        socks4 = freePort();
        proxy("danted", "logoutput: stderr\ninternal: 127.0.0.1 port = " + socks4 + "\nexternal: 127.0.0.1\n"
            + "clientmethod: none\nsocksmethod: none\nclient pass { from: 127.0.0.0/8 to: 0.0.0.0/0 }\n"
            + "socks pass { from: 127.0.0.0/8 to: 0.0.0.0/0\n log: connect }\n", "-N", "1", "-f");
        socks5 = freePort();
        // microsocks needs no config file; it demands user u1 with password p1, which
        // socks5Settings supplies.
        proxy("microsocks", null, "-i", "127.0.0.1", "-p", Integer.toString(socks5), "-u", "u1", "-P", "p1");
        // The proxies start in the background, so the tests wait until each port accepts a
        // connection.
        for (int port : new int[] {httpProxy, socks4, socks5})
            awaitPort(port);
    }

    @AfterClass
    public static void stop()
    {
        for (Process p : proxies)
        {
            // Descendant processes are ended as well as the proxy, so any workers it started do
            // not outlive the run.
            p.descendants().forEach(ProcessHandle::destroy);
            p.destroy();
        }
        standIn.server.stop();
    }

    @Test
    public void direct() throws Exception
    {
        // A null proxy skips the log check, and empty proxy settings leave the connection direct.
        listSets("http", null, "");
    }

    @Test
    public void directHttps() throws Exception
    {
        listSets("https", null, "");
    }

    @Test
    public void httpProxy() throws Exception
    {
        // The same HTTP proxy keys serve both protocols; httpsProxy uses them unchanged.
        listSets("http", "tinyproxy", "server.proxy.host=127.0.0.1\nserver.proxy.port=" + httpProxy);
    }

    @Test
    public void httpsProxy() throws Exception
    {
        listSets("https", "tinyproxy", "server.proxy.host=127.0.0.1\nserver.proxy.port=" + httpProxy);
    }

    @Test
    public void socks4() throws Exception
    {
        // The SOCKS 4 keys are set per protocol, as server.socks.http.* here and
        // server.socks.https.* for HTTPS.
        listSets("http", "danted", "server.socks.http.host=127.0.0.1\nserver.socks.http.port=" + socks4);
    }

    @Test
    public void socks4Https() throws Exception
    {
        listSets("https", "danted", "server.socks.https.host=127.0.0.1\nserver.socks.https.port=" + socks4);
    }

    @Test
    public void socks5() throws Exception
    {
        // A SOCKS 5 proxy with a login is set through the server.proxy.auth keys together with
        // server.proxy.user and server.proxy.password.
        listSets("http", "microsocks", socks5Settings("p1"));
    }

    @Test
    public void socks5Https() throws Exception
    {
        listSets("https", "microsocks", socks5Settings("p1"));
    }

    @Test(timeout = 30000)
    public void refusedProxyLoginRaisesTheConnectorsException() throws Exception
    {
        // A wrong password makes microsocks refuse the login; the request must fail with
        // ConnectionException2 saying "refused the login", not connect or fail in some other way.
        File home = settings(tmp.newFolder(), "http", socks5Settings("wrong"));
        try
        {
            new ServerStreamRequest(new ConfigStore(home.getPath(), home.getPath()), "alice", "secret").openStream();
            fail("the proxy let a wrong password in");
        }
        catch (Exception e)
        {
            assertTrue(e.toString(), e instanceof ConnectionException2 && e.getMessage().contains("refused the login"));
        }
    }

    @Test(timeout = 30000)
    public void tunnelledSocketIsHandedOutOnlyForItsDestination() throws Exception
    {
        SocketList list = new SocketList();
        String proxyPort = Integer.toString(socks5);
        String http = Integer.toString(standIn.server.getPort());
        Socket first = list.getSocket("127.0.0.1", http, "127.0.0.1", proxyPort, "u1", "p1", "S5");
        // Once the first socket is marked available for reuse, a request for the HTTPS port must
        // still get a new socket, while a request for the HTTP port gets the same one back.
        SocketList.updateSocketAvailabilityOf(list, first, true);
        Socket second = list.getSocket("127.0.0.1", Integer.toString(httpsPort), "127.0.0.1", proxyPort, "u1", "p1", "S5");
        assertNotSame(first, second);
        assertSame(first, list.getSocket("127.0.0.1", http, "127.0.0.1", proxyPort, "u1", "p1", "S5"));
        SocketList.removeSocketOf(list, first, true);
        SocketList.removeSocketOf(list, second, true);
    }

    private static String socks5Settings(String password)
    {
        return "server.proxy.auth.host=127.0.0.1\nserver.proxy.auth.port=" + socks5
            + "\nserver.proxy.user=u1\nserver.proxy.password=" + password;
    }

    private static File settings(File dir, String protocol, String proxy) throws IOException
    {
        standIn.settings(dir, "secret");
        String host = "https".equals(protocol) ? "\nserver.host=127.0.0.1:" + httpsPort : "";
        // Appending keeps what standIn.settings wrote and adds the protocol, host and proxy lines
        // after it.
        Files.write(new File(dir, "settings.properties").toPath(), ("server.protocol=" + protocol + host + "\n" + proxy + "\n")
            .getBytes(StandardCharsets.UTF_8), java.nio.file.StandardOpenOption.APPEND);
        return dir;
    }

    /** Runs ListBackupSet with these settings; it prints both sets and the proxy logs the server's port. */
    private static void listSets(String protocol, String proxy, String proxySettings) throws Exception
    {
        File dir = settings(tmp.newFolder(), protocol, proxySettings);
        int port = "https".equals(protocol) ? httpsPort : standIn.server.getPort();
        String[] r = StandIn.run(trust, "unnamed.ListBackupSet", dir.getPath(), dir.getPath());
        // The exit code must be "0", and the printed output is shown if it is not.
        assertEquals(r[1], "0", r[0]);
        assertTrue(r[1], r[1].contains("BackupSet Name= Documents, ID= 1001\n"));
        assertTrue(r[1], r[1].contains("BackupSet Name= Photos, ID= 1002\n"));
        if (proxy != null)
        {
            String log = new String(Files.readAllBytes(new File(tmp.getRoot(), proxy + ".log").toPath()), StandardCharsets.UTF_8);
            // A proxy logs the destination as either host:port or host.port, so either form counts
            // as having gone through it.
            assertTrue(log, log.contains("127.0.0.1:" + port) || log.contains("127.0.0.1." + port));
        }
    }

    private static void proxy(String cmd, String config, String... args) throws IOException
    {
        // The proxy binary is taken from /usr/sbin if it exists there, otherwise from /usr/bin.
        String path = new File("/usr/sbin/" + cmd).exists() ? "/usr/sbin/" + cmd : "/usr/bin/" + cmd;
        List<String> line = new ArrayList<>(Arrays.asList(path));
        line.addAll(Arrays.asList(args));
        if (config != null)
        {
            File f = new File(tmp.getRoot(), cmd + ".conf");
            StandIn.write(f, config);
            line.add(f.getPath());
        }
        // Errors are merged into the same log file that listSets reads.
        proxies.add(new ProcessBuilder(line).redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), cmd + ".log")).start());
    }

    private static void run(String... cmd) throws Exception
    {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The output is read to the end before waitFor. A 30-second timeout or a non-zero exit
        // raises an IOException carrying the command and its output.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!p.waitFor(30, TimeUnit.SECONDS) || p.exitValue() != 0)
            throw new IOException(String.join(" ", cmd) + ": " + out);
    }

    private static int freePort() throws IOException
    {
        try (ServerSocket s = new ServerSocket(0))
        {
            return s.getLocalPort();
        }
    }

    private static void awaitPort(int port) throws Exception
    {
        // Retries every 100 ms for up to ten seconds, then rethrows the last connection error.
        for (long end = System.currentTimeMillis() + 10000; ; Thread.sleep(100))
        {
            try (Socket s = new Socket("127.0.0.1", port))
            {
                return;
            }
            catch (IOException e)
            {
                if (System.currentTimeMillis() > end)
                    throw e;
            }
        }
    }
}
