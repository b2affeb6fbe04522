package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Provides an XML storage file with an 1:N relationship to another item.
 */
public class XmlFileStore
{
	private File file;
	private FileStore owner;
	private ArrayList entries = new ArrayList(64);
	
	/**
	 * Creates an xml store of entries.
	 * @param file the xml file where to store the entries
	 * @param ref an object that owns the entries
	 */
	public XmlFileStore(File file, FileStore ref)
	{
		this.file = file;
		this.owner = ref;
	}
	
	/**
	 * Loads the entries from the file.
	 * @throws TaskException 
	 */
	public final void load() throws TaskException
	{
		this.entries.clear();
		try
		{
			FileReader input = new FileReader(this.file);
			try
			{
				InputSource src = new InputSource(input);
				
				XmlEntryHandler handler = new XmlEntryHandler(this);
				SAXParserFactory fac = SAXParserFactory.newInstance();
				// do not resolve external entities
				fac.setFeature("http://xml.org/sax/features/external-general-entities", false);
				fac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				fac.newSAXParser().parse(src, handler);
			}
			finally
			{
				input.close();
			}
		}
		catch (ParserConfigurationException e)
		{
			throw new TaskException(e.getMessage());
		}
		catch (SAXException e)
		{
			throw new TaskException(e.getMessage());
		}
		catch (IOException e)
		{
			throw new TaskException(e.getMessage());
		}
	}
	
	/**
	 * Saves the entries to the file.
	 * <p>The file is saved in UTF-8 encoding.
	 * @throws TaskException
	 */
	public final void save() throws TaskException
	{
		try
		{
			if (!this.file.exists())
			{
				File parent = this.file.getParentFile();
				if (parent != null)
				{
					parent.mkdirs();
				}
			}
			File temp = new File(this.file.getPath() + ".tmp");
			FileOutputStream fos = new FileOutputStream(temp.getPath(), false);
			Writer out = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
			
			try
			{
				XmlEntryHandler handler = new XmlEntryHandler(this);
				handler.write(out);
			}
			finally
			{
				out.close();
			}
			FileUtils.deleteFile(this.file, 10);
			if (!temp.renameTo(this.file))
			{
				throw new IOException("Cannot rename " + temp.getPath() + " to " + this.file.getPath());
			}
		}
		catch (IOException e)
		{
			throw new TaskException(e.getMessage());
		}
	}
	
	/**
	 * Returns a collection of the file entries.
	 * @return a collection of {@link TaskInput} elements
	 */
	public final Collection getEntries()
	{
		return this.entries;
	}
	
	/**
	 * Adds a file entry.
	 * @param entry
	 */
	public final void addEntry(TaskInput entry)
	{
		this.entries.add(entry);
	}
	
}
