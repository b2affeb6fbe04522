/*
 * Builds a login request whose entries carry the login name, password and sequence number, and
 * sends it over HTTP or HTTPS, directly or through a proxy or SOCKS connector chosen from the
 * connection settings. Subclasses supply the request path. openStream picks a connector and port,
 * takes an explicit port off the host and in debug mode dumps the request to a file. It then sends
 * the request with the session id shared by all instances and stores the first session id the
 * server returns.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

public abstract class LoginRequest extends HeaderBase
{
    /**
     * Static, so one session id is shared by every LoginRequest; the first response that carries
     * one sets it, and every later request sends it.
     */
    private static String sessionId = null;

    /**
     * Set only by the constructors that take an AppContext; when it is null, openStream uses url
     * and host instead.
     */
    private AppContext config = null;
    /**
     * Compared with "https" to choose the protocol; any other value means plain HTTP.
     */
    private String url = null;
    private String host = null;

    public abstract String getRequestPath();
    
    /**
     * Fills in fixed login name and password values and sequence 0.
     */
    public LoginRequest(AppContext config)
    {
        this("dummy", "dummy", 0, config);
    }
    
    public LoginRequest(String loginName, String password, AppContext config)
    {
        this(loginName, password, 0, config);
    }

    public LoginRequest(String loginName, String password, int seq, AppContext config)
    {
        this.config = config;

        addValue("LOGIN_NAME", loginName);
        addValue("PASSWORD", password);
        addValue("SEQ", Integer.toString(seq));
    }
    
	/**
	 * For use without an AppContext: url selects the protocol and host names the server,
	 * optionally with a :port suffix.
	 */
	public LoginRequest(String loginName, String password, String url, String host)
	{
		this.url = url;
		this.host = host;

		addValue("LOGIN_NAME", loginName);
		addValue("PASSWORD", password);
		addValue("SEQ", Integer.toString(0));
	}

    public final InputStream openStream()
    {
        try
        {
            HttpConnector httpc = null;
            String serverPort = "80";

            String targetHost = null;
            // Connector precedence is the same for both protocols: authenticating proxy, then
            // plain proxy, then that protocol's SOCKS host, then a direct connection.
            if (config != null)
            {
                ConnectionSettings2 cs = config.getConnectionSettings();
                if ("https".equals(cs.getProtocol()))
                {
                    serverPort = "443";

                    if (cs.getAuthProxyHost() != null)
                    {
                        httpc = new HttpsProxyAuthConnector(cs.getAuthProxyHost(), cs.getAuthProxyPort(), cs.getProxyUser(), cs.getProxyPassword());
                    }
                    else if (cs.getProxyHost() != null)
                    {
                        httpc = new HttpsProxyConnector(cs.getProxyHost(), cs.getProxyPort());
                    }
                    else if (cs.getHttpsSocksHost() != null)
                    {
                        httpc = new HttpsSocksConnector(cs.getHttpsSocksHost(), cs.getHttpsSocksPort(), cs.getProxyUser(), cs.getProxyPassword());
                    }
                    else
                    {
                        httpc = new HttpsConnector();
                    }
                }
                else
                {
                    if (cs.getAuthProxyHost() != null)
                    {
                        httpc = new Socks5Connection(cs.getAuthProxyHost(), cs.getAuthProxyPort(), cs.getProxyUser(), cs.getProxyPassword());
                    }
                    else if (cs.getProxyHost() != null)
                    {
                        httpc = new HttpProxyConnector(cs.getProxyHost(), cs.getProxyPort());
                    }
                    else if (cs.getHttpSocksHost() != null)
                    {
                        httpc = new HttpSocksConnector(cs.getHttpSocksHost(), cs.getHttpSocksPort(), cs.getProxyUser(), cs.getProxyPassword());
                    }
                    else
                    {
                        httpc = new HttpConnector();
                    }
                }
                targetHost = cs.getHost();
            }
            else
            {
            	if ("https".equals(url))
            	{
    			    httpc = new HttpsConnector();
            		serverPort = "443";
            	}
            	else
            	{
    			    httpc = new HttpConnector();
            	}
                targetHost = host;
            }

            String requestPath = getRequestPath();
            
            // An explicit port in the host overrides the protocol default, so "server:8080" gives
            // host "server" and port "8080".
            int index = targetHost.indexOf(":");
    	    if (index != -1)
    	    {
    	    	serverPort = targetHost.substring(index + 1);
    	    	targetHost = targetHost.substring(0, index);
    		}
            
            InputStream is = null;

            // In debug mode each request is also written to debug/blockN, with N counting up from
            // 0, and its header size is printed.
            if (AppFlags.debugMode)
            {
                File f = new File("debug" + File.separator + "block" + debugBlockCount);
                debugBlockCount++;

                File parentFile = f.getParentFile();
                if (parentFile != null && !FileUtils.exists(parentFile))
                {
                    FileUtils.mkdirs(parentFile);
                }

                System.out.println(f.getPath() + " header-size=" + Integer.toString(getHeaderSize()));

                OutputStream os = new FileOutputStream(f);
                try
                {
                    writeTo(os);
                }
                finally
                {
                    os.close();
                }
            }

            is = httpc.sendRequest(targetHost, serverPort, requestPath, this, sessionId);
            // A session id is taken only while none is stored, and then only the first non-null
            // one among the connector's session entries.
            if (sessionId == null)
            {
                for (Iterator it = httpc.getSessionEntries().listIterator(); it.hasNext();)
                {
                    String sid = ((SessionEntry)it.next()).getSessionId();
                    if (sid != null)
                    {
                        sessionId = sid;
                        System.out.println(Thread.currentThread() + " session established");
                        break;
                    }
                }
            }
            return is;
        }
        catch (Throwable t)
        {
            // rethrowUnchecked never returns; the throw keyword only satisfies the compiler, and
            // callers see the original exception, checked or not.
            throw rethrowUnchecked(t);
        }
    }

    protected final String getAgent()
    {
        return AppFlags.getUserAgent();
    }

    // Rethrows any exception, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
    {
        // T is inferred as RuntimeException at the call site and the cast is unchecked, so the
        // original Throwable is thrown without being wrapped or declared.
        throw (T) thrown;
    }

    /**
     * Counter for debug file names, shared by all instances.
     */
    private static int debugBlockCount = 0;
}
