package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads a checksum list from the server: an XML document whose root holds one element per entry.
 */
public class ChecksumReader
{
    private final Vector entries = new Vector();

    public static final ChecksumReader parse(InputStream in) throws IOException, ConfigException
    {
        ChecksumReader reader = new ChecksumReader();
        try
        {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement().getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++)
            {
                if (nodes.item(i) instanceof Element)
                {
                    NamedNodeMap attrs = nodes.item(i).getAttributes();
                    HashMap values = new HashMap();
                    for (int j = 0; j < attrs.getLength(); j++)
                    {
                        Node a = attrs.item(j);
                        values.put(a.getNodeName(), a.getNodeValue());
                    }
                    reader.entries.add(new ChecksumEntry(nodes.item(i).getNodeName(), values));
                }
            }
        }
        catch (org.xml.sax.SAXException | javax.xml.parsers.ParserConfigurationException e)
        {
            throw new ConfigException("[ChecksumReader.parse] " + e.getMessage());
        }
        return reader;
    }

    public final Enumeration getEntries()
    {
        return entries.elements();
    }
}
