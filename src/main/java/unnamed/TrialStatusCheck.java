package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Asks the server whether a trial may be registered from this client. The one who asks has no
 * account yet, so the request carries no login of its own. The answer is an XML element whose
 * attribute available is "Y" when a trial may be registered:
 * &lt;trial status="OK" available="N"/&gt;
 */
public class TrialStatusCheck extends LoginRequest
{
	private boolean trialAvailable = false;

	public TrialStatusCheck(AppContext config)
	{
		super(config);
	}

	public final String getRequestPath()
	{
		return AppConfig.serverUrl + "GetTrialStatus.obc";
	}

	public final void execute() throws IOException
	{
		InputStream in = openStream();
		try
		{
			trialAvailable = "Y".equals(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement().getAttribute("available"));
		}
		catch (SAXException | ParserConfigurationException e)
		{
			throw new IOException("Cannot read the trial status from the server: " + e.getMessage());
		}
		finally
		{
			in.close();
		}
	}

	public final boolean isTrialAvailable()
	{
		return trialAvailable;
	}
}
