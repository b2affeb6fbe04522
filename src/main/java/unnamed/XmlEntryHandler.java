/*
 * Parses and writes a flat XML list of name/value entries for an XmlFileStore. As a SAX handler it
 * turns each entry element met during a parse into a TaskInput added to the store, and write emits
 * the store's current entries in the same shape, escaping attribute text so that parsing the
 * output gives back the same strings.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads and writes the entries of an XmlFileStore as
 * {@code <entries><entry name="..." value="..."/></entries>}.
 */
class XmlEntryHandler extends DefaultHandler
{
    private final XmlFileStore store;

    XmlEntryHandler(XmlFileStore store)
    {
        this.store = store;
    }

    public final void startElement(String uri, String localName, String qName, Attributes attrs)
    {
        // Matches on the qualified name alone, so the root and any other element are ignored.
        if ("entry".equals(qName))
        {
            // An absent attribute reaches TaskInput as null, since Attributes.getValue returns
            // null for a name it lacks.
            store.addEntry(new TaskInput(attrs.getValue("name"), attrs.getValue("value")));
        }
    }

    public final void write(Writer out) throws IOException
    {
        out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<entries>\n");
        for (Iterator it = store.getEntries().iterator(); it.hasNext();)
        {
            TaskInput entry = (TaskInput) it.next();
            out.write("  <entry name=\"" + escape(entry.getName()) + "\" value=\"" + escape(entry.getValue()) + "\"/>\n");
        }
        out.write("</entries>\n");
    }

    private static String escape(String s)
    {
        StringBuffer buf = new StringBuffer();
        // A null string gives an empty attribute value, so a null name is written as name="".
        for (int i = 0; s != null && i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '"': buf.append("&quot;"); break;
                // Newline, return and tab become character references because an XML parser
                // normalizes literal whitespace in attribute values to spaces, which would lose
                // them on reading.
                case '\n': buf.append("&#10;"); break;
                case '\r': buf.append("&#13;"); break;
                case '\t': buf.append("&#9;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }
}
