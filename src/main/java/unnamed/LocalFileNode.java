package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;
import com.ixdaria.afc.util.MacFileList;
import com.ixdaria.afc.util.MacFileList.MacFile;
import com.ixdaria.afc.util.MacUtil;
import com.ixdaria.afc.util.WinFileList;
import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obc.core.bset.file.ShadowCopy;
import com.ixdaria.obc.core.bset.file.ShadowExpt;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * <p>An implementation of {@link TreeNode} for native files.</p>
 *
 * This class can be used to browse local hard disks.
 */
public class LocalFileNode implements TreeNode
{
	/**
	 * Setting this to <code>true</code> will use shadow copy instead of the actual file.
	 */
	private final static boolean useShadowCopy = AppFlags.shadowCopySupported;
	/**
	 * Use Windows NTFS extended functions, that return the file/directory attributes and security descriptors.
	 */
	private final static boolean useDeepScan = AppFlags.winSecuritySupported;
	/**
	 * Orders the listed children before they are browsed.
	 */
	protected final static Comparator fileOrder = new NamedEntryComparator();
	/**
	 * Indicates if this application is running on Mac OS 10.2 or later (10.10 included): every
	 * version but 10.0 and 10.1.
	 */
	protected static boolean isMacOs = AppFlags.isMac
			&& !System.getProperty("os.version").matches("10\\.[01](\\..*)?");
	private static MessageBundle messages = ConfigStore.getMessageBundle();
	/**
	 * The util class for manipulating Windows files.
	 */
	protected static WindowsUtil windowsUtil = null;
	/**
	 * The util class for manipulating Linux files.
	 */
	protected static NativeBase linuxUtil = null;
	/**
	 * The util class for manipulating Mac OS files.
	 */
	protected static com.ixdaria.afc.util.MacUtil macUtil = null;
	
	protected int gcCounter = 0;
	private boolean stopped = false;
	
	protected FileTree tree;
	private String nodePath;
	private String osAttributes;
	private long lastModified;
	private String securityInfo;
	private long size;
	protected String osInfo = "";
	protected String extAttributes = "";
	protected String macFork = "";
	
	protected EventDispatcher dispatcher = new EventDispatcher();
	
	/**
	 * The progress listener for updating the UI.
	 */
	public ProgressCallback progressListener = new ProgressAdapter(this);
	
	/**
	 * The backup set event handler.
	 */
	protected BackupSetEvent event;
	/**
	 * The event listener for this tree node.
	 */
	protected ProgressListener eventListener = new ListenerAdapter(this);
	/**
	 * The backup set for the current browse.
	 */
	private AppContext backupSet;
	
	static
	{
		/*
		 * Prepare the correct utility class for handling the current platform.
		 */
		if (AppFlags.isWindows)
		{
			windowsUtil = new WindowsUtil();
		}
		if (AppFlags.isLinux)
		{
			linuxUtil = NativeBase.getInstance();
		}
		if (isMacOs)
		{
			macUtil = new com.ixdaria.afc.util.MacUtil();
		}
	}
	
	/**
	 * Constructs a node with an empty path.
	 * @param tree the file tree to use for storing the results
	 */
	public LocalFileNode(FileTree tree)
	{
		this(tree, "");
	}
	
	/**
	 * Constructs a node for browsing the given path.
	 * @param tree the file tree to use for storing the results
	 * @param path the node path to browse
	 */
	public LocalFileNode(FileTree tree, String path)
	{
		this(tree, path, 0);
	}
	
	/**
	 * Constructs a node representing a backup file.
	 * @param tree the file tree to use for storing the results
	 * @param path the node path to browse
	 * @param lastModified the last modification time
	 */
	public LocalFileNode(FileTree tree, String path, long lastModified)
	{
		this(tree, path, lastModified, "", "", 0);
	}
	
	/**
	 * Constructs a node representing a backup file.
	 * @param tree the file tree to use for storing the results
	 * @param path the node path
	 * @param lastModified the last modification time
	 * @param macFileNum the value stored as the security info
	 */
	public LocalFileNode(FileTree tree, String path, long lastModified, String macFileNum)
	{
		this(tree, path, lastModified, "", macFileNum, 0);
	}
	
	/**
	 * Constructs a node representing a backup file.
	 * @param tree the file tree to use for storing the results
	 * @param path the node path
	 * @param lastModified the last modification time
	 * @param ssid the OS attributes of the file
	 * @param securityInfo the security info of the file
	 * @param size the size of the node
	 */
	public LocalFileNode(FileTree tree, String path, long lastModified, String ssid, String securityInfo, long size)
	{
		this.tree = tree;
		this.nodePath = path;
		this.lastModified = lastModified;
		this.osAttributes = ssid;
		this.securityInfo = securityInfo;
		this.size = size;
		this.osInfo = osInfo;
		this.extAttributes = extAttributes;
		this.macFork = macFork;
	}
	
	/**
	 * Creates a local file tree.
	 * @param tmpFile the file backing the tree
	 * @return the created file tree
	 * @throws TreeException if an error in creating the tree occurs
	 */
	public final static FileTree createLocalTree(File tmpFile) throws TreeException
	{
		return new FileTree(tmpFile, "LocalTree", new FileRecord(), 14);
	}
	
	//************************************************************************************************************
	// PUBLIC METHODS
	
	/**
	 * Returns the underlying file tree that this node belongs to.
	 */
	public final FileTree getTree()
	{
		return this.tree;
	}
	
	/**
	 * Returns the path of this node.
	 */
	public final String getPath()
	{
		return this.nodePath;
	}
	
	/**
	 * Writes a tree entry into this node.
	 * @param entry the entry to write
	 * @throws IOException if an I/O error occurs
	 */
	public final void writeEntry(FileEntry entry) throws IOException
	{
		this.tree.addEntry(this.nodePath, entry);
	}
	
	/**
	 * Adds a child node of this node.
	 * @param node the child node to add
	 * @throws IOException if an I/O error occurs
	 */
	public final void addChild(TreeNode node) throws IOException
	{
		String fileNameHash = node.getPath();
		String fileSize = Long.toString(node.getLastModified());
		
		long startOffset = 0;
		String macFork = "";
		
		//Save attribute in OS Related Field
		String osAttributes = node.getOsAttributes();
		
		//Save security info in Security Field
		String securityInfo = node.getSecurityInfo();
		
		// Add Size for folder
		long size = node.getSize();
		
		FileRecord childRecord = new FileRecord(fileNameHash, (short) 0, false, true,
				startOffset, fileSize, 0, 0,
				0, 0, 0, "", "", macFork, "", "", "",
				osAttributes, securityInfo, size);
		
		this.tree.addEntry(this.nodePath, childRecord);
	}
	
	/**
	 * Finds a child node with the given path in this node.
	 * This is used to prevent duplicate insertion of the same node into the file tree.
	 * @param path the path of the child node
	 * @return the child node, <code>null</code> if it is not found
	 * @throws IOException if an I/O error occurs
	 */
	private final TreeNode findChild(String path) throws IOException
	{
		for (Iterator itr = this.tree.getChildren(this.nodePath).iterator(); itr.hasNext();)
		{
			FileRecord record = (FileRecord) itr.next();
			if (record.getPath().equals(path) && record.isDirectory())
			{
				return new LocalFileNode(this.tree, path, record.getLastModified());
			}
		}
		return null;
	}
	
	/**
	 * Returns a collection of all the child entries of this node.
	 * @return a collection of {@link FileEntry} objects
	 * @throws IOException if an I/O error occurs
	 */
	public final Collection listChildren() throws IOException
	{
		return this.tree.getChildren(this.nodePath);
	}
	
	/**
	 * Releases the tree by unlocking it.
	 */
	public final void releaseTree()
	{
		unlockTree();
	}
	
	/**
	 * Locks the underlying tree.
	 */
	public final synchronized void lockTree() throws EOFException
	{
		this.tree.lock();
	}
	
	/**
	 * Unlocks the underlying tree and detaches it from this node.
	 */
	public final synchronized void unlockTree()
	{
		if (this.tree == null)
		{
			return;
		}
		this.tree.unlock();
		this.tree = null;
	}
	
	/**
	 * Recursively browses the specified file selections for a certain backup set.
	 * 
	 * @param backupSet the backup set
	 * @param sc the shadow copy used to map between volume and shadow paths
	 * @param event the callback events
	 * @return the root node of the browsed result
	 * @throws ShadowExpt if the shadow copy snapshot is missing
	 * @throws IOException
	 */
	public final LocalFileNode browse(AppContext backupSet, ShadowCopy sc, BackupSetEvent event) throws ShadowExpt, IOException
	{
		boolean usingShadowCopy = backupSet.isShadowCopyEnabled();
		
		this.backupSet = backupSet;
		this.event = event;
		this.stopped = false;
		event.addListener(eventListener);
		this.dispatcher.addListener(progressListener);
		try
		{
			LocalFileNode rootNode = new LocalFileNode(this.tree, "ROOT");
			
			List fileSelectionPathList = backupSet.getSelectedPaths();
			Collections.sort(fileSelectionPathList);
			
			for (int fileSelectionIndex = 0; fileSelectionIndex < fileSelectionPathList.size() && !this.stopped; fileSelectionIndex++)
			{
				String filePath = (String) fileSelectionPathList.get(fileSelectionIndex);
				
				File filePathFile = new File(filePath);
				long lastModified = filePathFile.lastModified();
				
				String macFileNum = "";
				
				File realPathFile;
				
				if (AppFlags.useRootIds)
				{
					String root = this.resolveRoot(filePath);
					macFileNum = Integer.toString(PathUtil.getRootId(root));
				}
				
				if (usingShadowCopy && useShadowCopy)
				{
					String shadowPath = sc.VolumeToShadowPath(filePath);
					if (filePath.endsWith(":\\"))
					{
						realPathFile = new File(shadowPath, "\\");
					}
					else
					{
						realPathFile = new File(shadowPath);
					}
					
					if (!FileUtils.exists(realPathFile))
					{
						String shadowDisplayPath = filePath;

						if (FileUtils.exists(filePathFile) && !filePath.equals(realPathFile.getPath()))
						{
							shadowDisplayPath = new StringBuffer().append(filePath).append(" -> ").append(realPathFile.getPath()).toString();
						}

						String msg = messages.formatMessage("BS_FILE_DOES_NOT_EXIST", shadowDisplayPath);
						event.fireLogWarnEvent(msg);
						event.fireLogServerWarnEvent(msg);
						continue;
					}
				}
				else
				{
					realPathFile = new File(filePath);
					
					if (!FileUtils.exists(realPathFile))
					{
						String msg = messages.formatMessage("BS_FILE_DOES_NOT_EXIST", realPathFile.getPath());
						event.fireLogWarnEvent(msg);
						event.fireLogServerWarnEvent(msg);
						
						continue;
					}
				}
				
				long size = 0;
				
				String attrs = "";
				// getFileAttributes() reports errors as an empty string, so this handler is not reached
				try
				{
					if (false)
					{
						throw new FileNotFoundException();
					}
					attrs = getFileAttributes(filePath);
				}
				catch (FileNotFoundException e)
				{
					String msg = messages.formatMessage("BS_FILE_DOES_NOT_EXIST", filePath);
					event.fireLogWarnEvent(msg);
					event.fireLogServerWarnEvent(msg);
					continue;
				}
				
				LocalFileNode pathNode = new LocalFileNode(this.tree, filePath, lastModified, attrs, macFileNum, size);
				LocalFileNode previousNode = pathNode;
				
				/*
				 * Create a link from each parent node to the top, that is, if the given path is c:\dir1\dir2, we create
				 * dir1 -> dir2, c:\-> dir1.
				 */
				File parentFile;
				while ((parentFile = filePathFile.getParentFile()) != null)
				{
					String parentPath = parentFile.getAbsolutePath();
					LocalFileNode parentNode = (LocalFileNode) findChild(parentPath);
					String parentAttrs = "";
					try
					{
						if (false)
						{
							throw new FileNotFoundException();
						}
						parentAttrs = getFileAttributes(parentPath);
					}
					catch (FileNotFoundException e)
					{
						String msg = messages.formatMessage("BS_FILE_DOES_NOT_EXIST", realPathFile.getPath());
						event.fireLogWarnEvent(msg);
						event.fireLogServerWarnEvent(msg);
						continue;
					}
					
					if (parentNode == null)
					{
						parentNode = new LocalFileNode(this.tree, parentPath, parentFile.lastModified(), parentAttrs, macFileNum, 0);
					}
					/*
					 * Prevent duplicate insertions due to some files are selected to backup.
					 * For example, if we have selected c:\dir1\dir2\a.txt and c:\dir1\dir3, then dir1 gets added twice as the parent of dir2 and dir3.
					 */
					if (parentNode.findChild(previousNode.getPath()) == null)
					{
						parentNode.addChild(previousNode);
					}
					previousNode = parentNode;
					filePathFile = parentFile;
				}
				
				/*
				 * Link the root node with the topmost parent node.
				 */
				
				if (rootNode.findChild(previousNode.getPath()) == null)
				{
					rootNode.addChild(previousNode);
				}
				
				/*
				 * Perform OS-specific recursive file scan on the current path node (pathNode).
				 * Only the Windows scan uses the shadow copy path; the others use the actual file path.
				 */
				
				filePathFile = new File(filePath);
				if (AppFlags.isWindows)
				{
					NamedEntry namedEntry = new NamedEntry(realPathFile.getAbsolutePath(),
							realPathFile.isDirectory(), realPathFile.length(), realPathFile.lastModified());
					
					try
                    {
    					this.browseWinDir(namedEntry, pathNode, backupSet, sc, event);
                    }
                    catch (IOException e)
                    {
                    	String msg = messages.formatMessage("BS_GENERAL_MSG", filePath, e.getMessage());
                    	event.fireLogWarnEvent(msg);
                    	event.fireLogServerWarnEvent(msg);
                    }
				}
				else if (isMacOs)
				{
					this.browseMacDir(new MacFileList.MacFile(filePathFile.getAbsolutePath(),
							filePathFile.isDirectory(), filePathFile.length(), filePathFile.lastModified()), pathNode, backupSet, event);
				}
				else
				{
					this.browseUnixDir(filePathFile, pathNode, backupSet, event);
				}
			}
			tree.flush();
			return rootNode;
		}
		finally
		{
			event.removeListener(eventListener);
		}
	}
	
	/**
	 * Browses files and directories recursively under the specified NTFS file.
	 * @param file the file or directory to browse
	 * @param parentNode the parent node of the specified file
	 * @throws IOException for any I/O errors
	 * @param backupSet the backup set
	 * @param shadowCopy the shadow copy used to map paths back to the volume
	 * @param event the callback events
	 */
	private final void browseWinDir(NamedEntry file, TreeNode parentNode, AppContext backupSet, ShadowCopy shadowCopy, BackupSetEvent event)
		throws ShadowExpt, IOException
	{
		if (this.stopped)
		{
			return;
		}
		boolean usingShadowCopy = backupSet.isShadowCopyEnabled();
		
		String filePath = file.getName();
		String volumePath = usingShadowCopy ? shadowCopy.ShadowPathToVolume(filePath) : filePath;
		{
			String msg = messages.formatMessage("BS_LOCAL_BROWSING_DIR", volumePath);
			event.fireShowLocalCurrentStatus(msg);
			event.fireShowMainWindowStatus(msg);
		}
		
		ArrayList fileSelectionList = backupSet.getFilters();
		boolean browse = SelectionRules.matches(fileSelectionList, volumePath)
				| backupSet.isSelected(volumePath)
				| backupSet.containsSelection(volumePath);
		
		if (!browse)
		{
			return;
		}
		
		WinFileList children = new WinFileList();
		
		/*
		 * If the given file is not a directory, add it to the parent node and return.
		 */
		if (!file.isDirectory())
		{
			this.addWinFile(file, volumePath, parentNode, backupSet, event);
			return;
		}
		
		try
		{
			if (useDeepScan && backupSet.isDeepScanEnabled())
			{
				windowsUtil.SJ(filePath, true, true, children, this.dispatcher);
			}
			else
			{
				windowsUtil.RJ(filePath, children, this.dispatcher);
			}
			Collections.sort(children, fileOrder);
			
			Vector filesToRecurse = new Vector(10, 10);
			WinFileList safeChildren = new WinFileList();

			for (Iterator itr = children.iterator(); itr.hasNext() && !this.stopped;)
			{
				NamedEntry child = (NamedEntry) itr.next();
				String childPath = child.getName();
				String childVolumePath = usingShadowCopy ? shadowCopy.ShadowPathToVolume(childPath) : childPath;

				if (child.isDirectory())
				{
					boolean browseChild = SelectionRules.matches(fileSelectionList, childVolumePath)
							| backupSet.isSelected(childVolumePath)
							| backupSet.containsSelection(childVolumePath);
					if (!browseChild)
					{
						continue;
					}
					String childSsid = new StringBuffer().append("OS=WINATTR=").append(child.getRank()).append("SD=").append(child.getDescription()).toString();
					String macFileNum = "";
					if (AppFlags.useRootIds)
					{
						String root = this.resolveRoot(childVolumePath);
						macFileNum = Integer.toString(PathUtil.getRootId(root));
					}

					LocalFileNode childNode = new LocalFileNode(this.tree, childVolumePath, child.getModified(), childSsid, macFileNum, 0);
					parentNode.addChild(childNode);
					filesToRecurse.add(childNode);
					safeChildren.add(child);
				}
				else
				{
					if (backupSet.isSelected(childVolumePath))
					{
						this.addWinFile(child, childVolumePath, parentNode, backupSet, event);
						safeChildren.add(child);
					}
				}
			}
			
			Iterator nodeIter = filesToRecurse.iterator();
			for (Iterator childIter = safeChildren.iterator(); childIter.hasNext() && !this.stopped;)
			{
				NamedEntry child = (NamedEntry) childIter.next();
				if (child.isDirectory() && nodeIter.hasNext())
				{
					this.browseWinDir(child, (LocalFileNode) nodeIter.next(), backupSet, shadowCopy, event);
				}
			}
		}
		catch (IOException e)
		{
			if (usingShadowCopy)
			{
				// double check here
				if (!shadowCopy.isSnapShotExist())
				{
					throw new ShadowExpt(messages.getMessage("SC_MISSING"));
				}
			}

			event.fireLogWarnEvent(new StringBuffer().append("\"")
				.append(volumePath)
				.append("\" ").append(e.getMessage()).toString());
		}
	}
	
	/**
	 * Browses files and directories recursively under the specified file.
	 * @param file the file or directory to browse
	 * @param parentNode the parent node of the specified file
	 * @throws IOException for any I/O errors
	 * @param backupSet the backup set
	 * @param event the callback events
	 */
	private final void browseUnixDir(File file, TreeNode parentNode, AppContext backupSet, BackupSetEvent event)
		throws IOException
	{
		if (this.stopped)
		{
			return;
		}
		String path = file.getAbsolutePath();
		{
			String msg = messages.formatMessage("BS_LOCAL_BROWSING_DIR", path);
			event.fireShowLocalCurrentStatus(msg);
			event.fireShowMainWindowStatus(msg);
		}
		
		ArrayList fileSelectionList = backupSet.getFilters();
		boolean matched = SelectionRules.matches(fileSelectionList, file);
		boolean selected = backupSet.isSelected(file);
		boolean containsSelection = backupSet.containsSelection(file);
		if (!matched && !selected && !containsSelection)
		{
			return;
		}
		
		if (!AppFlags.skipReadCheck && !file.canRead())
		{
			String msg = messages.formatMessage("BS_ACCESS_DENIED", path);
			event.fireLogWarnEvent(msg);
			event.fireLogServerWarnEvent(msg);
			return;
		}
		
		if (!AppFlags.useRootIds && FileUtils.isSymbolicLink(file))
		{
			if (backupSet.isFollowSymbolicLink())
			{
				if (file.isDirectory())
				{
					try
                    {
                        // skip the link if its target is already selected or is one of its ancestors
                        String parentCanonicalPath = file.getCanonicalPath();
                        String parentPath = file.getAbsolutePath();
                        
                        if (backupSet.isSelected(parentCanonicalPath))
                        {
                            String msg = messages.formatMessage("BS_SYMBOLIC_LINK_ALREADY_SELECTED", parentPath, parentCanonicalPath);
                            event.fireLogInfoEvent(msg);
                            event.fireLogServerInfoEvent(msg);
                            
                            return;
                        }
                        
                        if (SelectionRules.isUnder(parentPath, parentCanonicalPath))
                        {
                            String msg = messages.formatMessage("BS_SYMBOLIC_LINK_TO_PARENT", parentPath, parentCanonicalPath);
                            event.fireLogInfoEvent(msg);
                            event.fireLogServerInfoEvent(msg);
                            
                            return;
                        }
                    }
                    catch (IOException e)
                    {
                        // ignore, continue backup process
                    }
				}
			}
			else
			{
				return;
			}
		}
		
		// a plain file
		if (file.isFile())
		{
			this.addFile(file, parentNode);
			return;
		}
		
		if (file.isDirectory())
		{
			try
			{
				File[] children = file.listFiles();
				
				if (children != null)
				{
					Arrays.sort(children, fileOrder);
				}
				
				Vector filesToRecurse = new Vector(10, 10);
				Vector safeChildren = new Vector(64, 64);
				
				for (int i = 0; children != null && i < children.length; i++)
				{
					if (children[i].isFile())
					{
						if (backupSet.isSelected(children[i]))
						{
							this.addFile(children[i], parentNode);
							safeChildren.add(children[i]);
						}
					}
					else if (children[i].isDirectory())
					{
						boolean browseChild = SelectionRules.matches(fileSelectionList, children[i])
							| backupSet.isSelected(children[i])
							| backupSet.containsSelection(children[i]);
						if (!browseChild)
						{
							continue;
						}
						String childPath = children[i].getAbsolutePath();
						LocalFileNode childNode = new LocalFileNode(this.tree, childPath, children[i].lastModified());
						parentNode.addChild(childNode);
						filesToRecurse.add(childNode);
						safeChildren.add(children[i]);
					}
				}
				
				Iterator nodeIter = filesToRecurse.iterator();
				for (Iterator childIter = safeChildren.iterator(); childIter.hasNext();)
				{
					File child = (File) childIter.next();
					if (child.isDirectory() && nodeIter.hasNext())
					{
						this.browseUnixDir(child, (LocalFileNode) nodeIter.next(), backupSet, event);
					}
				}
			}
			catch (IOException e)
			{
				event.fireLogWarnEvent(new StringBuffer().append("\"").append(path).append("\" ").append(e.getMessage()).toString());
			}
		}
		else
		{
			if (selected)
			{
				if (!FileUtils.exists(file))
				{
					String msg = messages.formatMessage("BS_FILE_DOES_NOT_EXIST", path);
					event.fireLogWarnEvent(msg);
					event.fireLogServerWarnEvent(msg);
				}
				else
				{
					if (!AppFlags.isLinux && !AppFlags.isMac)
					{
						String msg = new StringBuffer().append("'").append(path).append("' is not a file or directory").toString();
						event.fireLogWarnEvent(msg);
						event.fireLogServerWarnEvent(msg);
					}
				}
			}
		}
	}
	
	/**
	 * Adds an NTFS file to the specified parent node.
	 * @param file the file to add
	 * @param filePath the corresponding real file path (in case of shadow copy)
	 * @param parentNode the parent node
	 * @throws IOException if an I/O error occurs
	 * @param backupSet the backup set
	 * @param event the callback events
	 */
	private final void addWinFile(NamedEntry file, String filePath, TreeNode parentNode, AppContext backupSet, BackupSetEvent event)
		throws IOException
	{
		if (this.stopped)
		{
			return;
		}
		if ((gcCounter++ & 0x000003FF) == 0)
		{
			System.gc();
			System.runFinalization();
		}
		parentNode.writeEntry(new LocalFileEntry(file, filePath));
	}
	
	/**
	 * Adds a file to the specified parent node.
	 * @param file the file to add
	 * @param parentNode the parent node
	 * @throws IOException if an I/O error occurs
	 */
	private final void addFile(File file, TreeNode parentNode) throws IOException
	{
		if (stopped)
		{
			return;
		}
		if ((gcCounter++ & 0x000003FF) == 0)
		{
			System.gc();
			System.runFinalization();
		}
		parentNode.writeEntry(new LocalFileEntry(file));
	}
	
	/**
	 * Adds a Mac file to the specified parent node.
	 * @param file the file to add
	 * @param parentNode the parent node
	 * @throws IOException if an I/O error occurs
	 */
	private final void addMacFile(MacFile file, TreeNode parentNode) throws IOException
    {
        if (stopped)
        {
            return;
        }
        // Do not backup .DS_Store
        String fileName = FileUtils.getFileName(file.getPath());
        if (".DS_Store".equals(fileName))
        {
            return;
        }
        if ((gcCounter++ & 0x000003FF) == 0)
        {
            System.gc();
            System.runFinalization();
        }
        parentNode.writeEntry(new LocalFileEntry(file, isMacOs));
    }

	private final void setCancelled(boolean stopped)
	{
		this.stopped = stopped;
	}
	
	//************************************************************************************************************
	// TREENODE IMPLEMENTATION
	
	/**
	 * Returns an iterator over the child entries of this node.
	 */
	public final Iterator childIterator()
	{
		return this.tree.childIterator(this.nodePath);
	}
	
	/**
	 * Returns an iterator over all entries of the tree.
	 */
	public final Iterator allIterator()
	{
		return this.tree.allIterator();
	}
	
	/**
	 * Returns the number of entries in the tree.
	 */
	public final int countEntries()
	{
		return this.tree.countEntries();
	}
	
	/**
	 * Returns the OS attributes of this node.
	 */
	public final String getOsAttributes()
	{
		return this.osAttributes;
	}
	
	/**
	 * Returns the security info of this node.
	 */
	public final String getSecurityInfo()
	{
		return this.securityInfo;
	}
	
	/**
	 * Returns the size of this node.
	 */
	public final long getSize()
	{
		return this.size;
	}
	
	/**
	 * Returns the last modification time of this node.
	 */
	public final long getLastModified()
	{
		return this.lastModified;
	}
	
    /**
     * Mac OS only : Browses for Mac files recursively, including symbolic links.
     * 
     * @param file an instance of {@link MacFileList.MacFile} to specify the file or directory to browse
     * @param parentNode the parent node of the specified file
     * @throws IOException for any I/O errors
     * @param backupSet the backup set
     * @param event the callback events
     */
	private final void browseMacDir(MacFile file, TreeNode parentNode, AppContext backupSet, BackupSetEvent event)
		throws IOException
	{
		if (this.stopped)
		{
			return;
		}
		String path = file.getPath();
		
		{
			String msg = messages.formatMessage("BS_LOCAL_BROWSING_DIR", path);
			event.fireShowMainWindowStatus(msg);
		}
		ArrayList fileSelectionList = backupSet.getFilters();
		boolean browse = SelectionRules.matches(fileSelectionList, path)
			| backupSet.isSelected(path)
			| backupSet.containsSelection(path);
		if (!browse)
		{
			return;
		}
		
		if (FileUtils.isSymbolicLink(file))
		{
			if (backupSet.isFollowSymbolicLink())
			{
				if (file.isDir())
				{
					try
                    {
                        // skip the link if its target is already selected or is one of its ancestors
                        String parentCanonicalPath = file.getCanonicalPath();
                        String parentPath = file.getAbsolutePath();
                        
                        if (backupSet.isSelected(parentCanonicalPath))
                        {
                            String msg = messages.formatMessage("BS_SYMBOLIC_LINK_ALREADY_SELECTED", parentPath, parentCanonicalPath);
                            event.fireLogInfoEvent(msg);
                            event.fireLogServerInfoEvent(msg);
                            
                            return;
                        }
                        
                        if (SelectionRules.isUnder(parentPath, parentCanonicalPath))
                        {
                            String msg = messages.formatMessage("BS_SYMBOLIC_LINK_TO_PARENT", parentPath, parentCanonicalPath);
                            event.fireLogInfoEvent(msg);
                            event.fireLogServerInfoEvent(msg);
                            
                            return;
                        }
                    }
                    catch (IOException e)
                    {
                        // log and continue backup process
                    	event.fireLogWarnEvent(e.getMessage());
                    }
				}
			}
			else
			{
				return;
			}
		}
		
		if (file.isDir())
		{
			try
			{
				DebugLog.log("Browing", path);
				MacFileList macList = macUtil.listFiles(path);
				
				// sort the items
				Collections.sort(macList, fileOrder);
				Vector filesToRecurse = new Vector(10, 10);
				MacFileList macNewList = new MacFileList();
				
				for (Iterator itr = macList.iterator(); itr.hasNext();)
				{
					MacFile macFile = (MacFile) itr.next();
					String macFilePath = macFile.getPath();
					
					DebugLog.log("itr- macList", macFilePath);
					if (macFile.isDir())
					{
						DebugLog.log("macList isdir", macFilePath);
						boolean browseSub = SelectionRules.matches(fileSelectionList, macFilePath)
							| backupSet.isSelected(macFilePath)
							| backupSet.containsSelection(macFilePath);
						if (!browseSub)
						{
							continue;
						}
						DebugLog.log("Browing", path);
						
						String newMacInfo = "OS=MACVERSION="+AppFlags.macOsVersion+"INFO=" + macFile.getFileInfo() + "FORK=" ;
						LocalFileNode pathNode = new LocalFileNode(this.tree, macFilePath, macFile.getLastModified(), newMacInfo, "", 0);
						parentNode.addChild(pathNode);
						filesToRecurse.add(pathNode);
						macNewList.add(macFile);
					}
					else
					{
						if (backupSet.isSelected(macFilePath))
						{
							DebugLog.log("Browing file", macFilePath);
							addMacFile(macFile, parentNode);
						}
					}
				}
				DebugLog.log("Finish Iterator", "");
				
				LocalFileNode pathNode;
				Iterator nodeIter = filesToRecurse.iterator();
				
				for (Iterator itr = macNewList.iterator(); itr.hasNext();)
				{
					MacFile macFile = (MacFile) itr.next();
					DebugLog.log("macNewList isdir", macFile.getAbsolutePath());
					if (macFile.isDir() && nodeIter.hasNext())
					{
						pathNode = (LocalFileNode) nodeIter.next();
						
						DebugLog.log("Already selected Dir", path);
						browseMacDir(macFile, pathNode, backupSet, event);
					}
					else
					{
						DebugLog.log("macNewList isnotdir", macFile.getAbsolutePath());
					}
				}
			}
			catch (IOException e)
			{
				event.fireLogWarnEvent(new StringBuffer().append("\"").append(path).append("\" ").append(e.getMessage()).toString());
			}
			
		}
		else
		{
			addMacFile(file, parentNode);
		}
	}
	
	/**
	 * Maps the given filename to one of the filesystem roots.
	 * @param filename the name of the file (e.g. C:\dir1\)
	 * @return the matching root, or the filename itself if no root matches
	 */
	public final String resolveRoot(String filename)
	{
		String[] roots = PathUtil.getRoots();
		for (int r = 0; r < roots.length; r++)
		{
			String root = PathUtil.normalizeRoot(roots[r]);
			if (filename.startsWith(root) || root.startsWith(filename))
			{
				return root;
			}
		}
		return filename;
	}
	
	public final String macVersion()
	{
		if (AppFlags.isMac102)
			return "10.2";
		else if (AppFlags.isMac103)
			return "10.3";
		else if (AppFlags.isMac104)
			return "10.4";
		else
			return "";
	}

	public final String getFileAttributes(String path)
	{
		String attrs = "";
		try
		{
			/* Windows */
			if (useDeepScan)
			{
				attrs = new StringBuffer().append("OS=WINATTR=").append(windowsUtil.getFileAttr(path)).append("SD=")
						.append(windowsUtil.getWinSecurityDescriptor(path, this.dispatcher)).toString();
			}
			/* Linux */
			if (AppFlags.isLinux)
			{
				attrs = new StringBuffer().append("OS=LINGID=").append(linuxUtil.getGroupId(path)).append("UID=").append(linuxUtil.getUserId(path))
						.append("SD=").append(linuxUtil.getSecurityDescriptor(path)).toString();
			}
			/* Mac OS */
			if (isMacOs)
			{
				String newMacInfo = new StringBuffer().append("OS=MACVERSION=").append(macVersion()).append("INFO=").append(macUtil.getFileInfo(path)).append("FORK=").toString();
				
				attrs = newMacInfo;
			}
		}
		catch (Exception e)
		{
			attrs = "";
		}
		
		return attrs;
	}

	// Accessors for the listener classes of this node
	
	static final void setStopped(LocalFileNode lfn, boolean stopped)
	{
		lfn.setCancelled(stopped);
	}
	
	static final AppContext getBackupSet(LocalFileNode lfn)
	{
		return lfn.backupSet;
	}

}
