package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * The server's answer listing the backup sets of an account, an XML element whose attributes
 * are the status, the session token and the profile's values, holding one set element per
 * backup set whose attributes are that set's values:
 * &lt;profile status="OK" token="..." login="..."&gt;&lt;set id="..." name="..."/&gt;&lt;/profile&gt;
 */
public class BackupSetListResponse
{
	private final Element root;
	private final ArrayList backupSets = new ArrayList();

	public BackupSetListResponse(AppContext settings, InputStream in) throws IOException
	{
		try
		{
			root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		}
		catch (Exception e)
		{
			throw new ProfileException("Cannot read the backup set list from the server: " + e.getMessage());
		}
		NodeList sets = root.getElementsByTagName("set");
		for (int i = 0; i < sets.getLength(); i++)
		{
			BackupSetInfo info = new BackupSetInfo(settings);
			NamedNodeMap attrs = sets.item(i).getAttributes();
			for (int j = 0; j < attrs.getLength(); j++)
				info.put(attrs.item(j).getNodeName(), attrs.item(j).getNodeValue());
			backupSets.add(info);
		}
	}

	/**
	 * A value of the answer itself; "" when it has none.
	 */
	public final String getAttribute(String name) { return root.getAttribute(name); }
	public final String getStatus() { return getAttribute("status"); }
	public final String getToken() { return getAttribute("token"); }
	public final ArrayList getBackupSets() { return backupSets; }

	public final BackupSetInfo getBackupSetByName(String name) { return find("name", name); }
	public final BackupSetInfo getBackupSetById(String id) { return find("id", id); }

	private BackupSetInfo find(String key, String value)
	{
		for (int i = 0; i < backupSets.size(); i++)
			if (value.equals(((BackupSetInfo) backupSets.get(i)).get(key))) return (BackupSetInfo) backupSets.get(i);
		return null;
	}
}
