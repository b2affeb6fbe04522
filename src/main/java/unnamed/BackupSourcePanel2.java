package unnamed;

import com.ixdaria.acb.ui.UIRes;
import com.ixdaria.afc.util.WinRegistryList;
import com.ixdaria.afc.util.WindowsUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * This is a panel for user to select the source file list
 * to be backed up.
 * Windows Files Version
 */
public class BackupSourcePanel2 extends BackupSourcePanel 
{	
 //-----------------------------------------------------------------------
  // STATIC Resources
  static final Icon desktopIcon = new ImageIcon(BackupSourcePanel2.class.getResource("/images/fGroupDesktop.gif"));
  static final Icon desktopVistaIcon = new ImageIcon(BackupSourcePanel2.class.getResource("/images/fGroupDesktop-Vista.gif"));
  static final Icon favoritesIcon = new ImageIcon(BackupSourcePanel2.class.getResource("/images/fGroupFavorites.gif"));
  static final Icon myDocIcon = new ImageIcon(BackupSourcePanel2.class.getResource("/images/fGroupMyDoc.gif"));
  static final Icon outlookIcon = new ImageIcon(BackupSourcePanel2.class.getResource("/images/fGroupOutlook.gif"));
  static final Icon outlookExpressIcon = new ImageIcon(BackupSourcePanel2.class.getResource("/images/fGroupOutlookExpress.gif"));  
  static final Icon windowsMailIcon = new ImageIcon(BackupSourcePanel2.class.getResource("/images/fGroupWindowsMail.gif"));


  // -------------------------------------------------------------------------
  // CONSTRUCTOR
  // -------------------------------------------------------------------------

  /**
   * Only constructor. 
   */
  public BackupSourcePanel2(BackupSetInfo backupSetInfo)
  {
    // jbInit must run before moreInit, because moreInit replaces the icons and texts that jbInit
    // sets and installs the finished panel.
    super(backupSetInfo);
    try 
    { 
      jbInit(); 
      moreInit();    
    }
    catch (Exception e) 
    { 
    	// A failure in either step is only printed, so the panel is still built, possibly only
    	// partly set up.
    	e.printStackTrace(); 
    }  
  }
 
  // Backup Sources GUI Components
  JPanel panel = new JPanel();
  GridBagLayout layout = new GridBagLayout();
  
  TextLabel selectSourceLabel = new TextLabel(UIRes.instance.getString("PLEASE_SELECT_SOURCE_TO_BE_BACKED_UP"));

  // Source Lists  
  SourceList desktopList = new SourceList(this);
  SourceList documentsList = new SourceList(this);
  SourceList favoritesList = new SourceList(this);
  SourceList outlookList = new SourceList(this);
  SourceList contactsList = new SourceList(this);
  
  // Source Buttons
  TextLabel desktopButton = new TextLabel("Desktop");
  TextLabel myDocumentsButton = new TextLabel("My Documents");
  TextLabel favoritesButton = new TextLabel("Favorites");
  TextLabel outlookButton = new TextLabel("Outlook");
  TextLabel outlookExpressButton = new TextLabel("Outlook Express");
  
  // Advanced Button
  AdvancedButton advancedButton = new AdvancedButton(UIRes.instance.getString("ADVANCED"));

  /**
   * Build GUI Layout
   */ 
  private final void jbInit()
  {
    // Overall Panel
    panel.setLayout(layout);
    panel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
    panel.setOpaque(false);
     
    // Button Icons
    desktopButton.setIcon(desktopIcon);
    myDocumentsButton.setIcon(myDocIcon);
    favoritesButton.setIcon(favoritesIcon);
    outlookButton.setIcon(outlookIcon);
    outlookExpressButton.setIcon(outlookExpressIcon);
    
    // Spans both columns (gridwidth 2) above the list/button rows.
    panel.add(selectSourceLabel, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, 
                                         GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
   	
   	// Layout
   	panel.add(desktopList, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 
                               GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
   	panel.add(desktopButton, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, 
                                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    panel.add(documentsList, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, 
                                 GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
   	panel.add(myDocumentsButton, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, 
   	                                                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    
    panel.add(favoritesList, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, 
                                 GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
   	panel.add(favoritesButton, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, 
                                                      GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    panel.add(outlookList, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, 
                               GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
   	panel.add(outlookButton, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, 
                                 GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    // Anchored NORTHWEST so it lines up with the last button, which takes the spare space.
    panel.add(contactsList, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, 
                                 GridBagConstraints.NONE, new Insets(0, 0, 0, 6), 0, 0));
   	// The only component with weights 1,1, so it absorbs all extra space and keeps every row
   	// packed to the top-left.
   	panel.add(outlookExpressButton, new GridBagConstraints(1, 5, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, 
   	                                                       GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

   	// Spans both columns below the source rows.
   	panel.add(advancedButton, new GridBagConstraints(0, 6, 2, 1, 0, 0, GridBagConstraints.WEST,
   	                                                 GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

	
 /**
  * The <code>moreInit()</code> method ends the initial construction and assembly of components, leaving the
  * panel ready for the user to add filesets.
  */
	private final void moreInit()
	{
    // Listeners are added before the lists are filled or disabled.
    setContent(panel);
    addListeners();
		String path = "";
    // Create utility class
    WindowsUtil utl = new WindowsUtil();
    
		// The desktop button
    // Use the "Windows Vista" version of the icon if this is Vista
    if (AppFlags.IS_VISTA)
      desktopButton.setIcon(desktopVistaIcon);
		
		// Collect the desktop paths
		ArrayList desktopList = new ArrayList();
		String rsrcName;

		//Personal Settings Desktop
		rsrcName = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Desktop";
		
		if(BrandingResources.DEBUG)
		System.out.println(DateUtil.getTimestamp() + "[JBackupSourcePanel.moreInit] Registry(UsrDesktop)=\"" + rsrcName + "\"");
		
		path = utl.getRegistryString(rsrcName);
		
		if(BrandingResources.DEBUG)
		System.out.println(DateUtil.getTimestamp() + "[JBackupSourcePanel.moreInit] RegValue(UsrDesktop)=\"" + path + "\"");
		
		// Missing or empty registry values add nothing. The list may therefore hold zero, one or
		// two desktop paths.
		if(path != null && ! "".equals(path))
		{
       path = utl.CovertEnvPathToFilePath(path);
				
       if(BrandingResources.DEBUG)
       System.out.println(DateUtil.getTimestamp() + "[JBackupSourcePanel.moreInit] RegValue(UsrDesktop)-%Converted%=\"" + path + "\"");
				
       // The personal desktop is added first and the all-users desktop second.
       desktopList.add(path);
		}
		
		//All Desktop Settings Desktop
		rsrcName = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Desktop";
		
		if(BrandingResources.DEBUG)
		System.out.println(DateUtil.getTimestamp() + "[JBackupSourcePanel.moreInit] Registry(AllDesktop)=\"" + rsrcName + "\"");
		
		path = utl.getRegistryString(rsrcName);
		
		if(BrandingResources.DEBUG)
		System.out.println(DateUtil.getTimestamp() + "[JBackupSourcePanel.moreInit] RegValue(AllDesktop)=\"" + path + "\"");	  
				
		if(path != null && ! "".equals(path))
		{
      path = utl.CovertEnvPathToFilePath(path);
							
      if(BrandingResources.DEBUG)
      System.out.println(DateUtil.getTimestamp() + "[JBackupSourcePanel.moreInit] RegValue(AllDesktop)-%Converted%=\"" + path + "\"");
				
			desktopList.add(path);
		}
 
		// Set up the personal and Public desktops
    this.desktopList.setFileList(desktopList);
    // Show the desktop folder's name
    path = path == null ? "" : new File(path).getName();
    
    // The button text comes from the last path read. It is kept only when non-empty. For example,
    // a drive root such as "C:\" or a missing value gives an empty name, so the default "Desktop"
    // text stays.
    if(!"".equals(path)) {desktopButton.setText(path); }
    
    // With neither desktop found, both the list and its button are disabled.
    if(desktopList.size() <= 0)
    {
	    this.desktopList.setEnabled(false);
	    desktopButton.setEnabled(false);
    }
    /**
     * Set up the documents button. The real path
     * is taken from the registry.
     */
    ArrayList documentsList = new ArrayList();
    rsrcName = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Personal";
    path = utl.getRegistryString(rsrcName);
    
    if(path != null && ! "".equals(path))
    {
      path = utl.CovertEnvPathToFilePath(path);      
      documentsList.add(path);
      
	  // On Vista the button uses the system icon of the real folder, and only when that folder
	  // exists.
	  if (AppFlags.IS_VISTA)
	  {
		File actualFile = new File(path);
		
		if (actualFile.exists())
		{
	      JFileChooser jfc = new JFileChooser();
	      myDocumentsButton.setIcon(jfc.getIcon(actualFile));
		}
	  }
    }
    // An empty list is set here, but the Documents list and button are never disabled.
    this.documentsList.setFileList(documentsList);
    
    /**
     * Now set the actual name of the Documents button
     */
    rsrcName = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Installer" + "\\" + "InstallerLocation";
    // This value names the Installer folder. It is used to build the MUICache value name for the
    // localized Documents label.
    String iLocation = utl.getRegistryString(rsrcName);
    iLocation = iLocation == null ? "" : utl.CovertEnvPathToFilePath(iLocation);

    // If there's a \ at the end, remove it.
    if(iLocation.endsWith("\\"))
    iLocation = iLocation.substring(0,iLocation.length()-1);
    
    String shNoRoam = "";
    // Reset so that the fallback below applies when no installer location is known.
    rsrcName = "";
    
    if(!"".equals(iLocation))
    {
      rsrcName = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\ShellNoRoam\\MUICache";
      // With the trailing backslash removed, "C:\WINDOWS\Installer" gives
      // "@C:\WINDOWS\Installer\shell32.dll,-9227" with no doubled separator.
      shNoRoam = "@" + iLocation + "\\" + "shell32.dll,-9227";
      rsrcName = utl.getRegistryValue(rsrcName,shNoRoam);
    }
    
    // If no name was found, use the folder's name
    if("".equals(rsrcName)) rsrcName = path == null ? "" : new File(path).getName();
    // If no cached name is found, the button is named after the Personal folder.
    myDocumentsButton.setText(rsrcName);
    
    /**
     * Set up the favorites button. The real path
     * is taken from the registry.
     */
    ArrayList favoritesList = new ArrayList();
    rsrcName = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Favorites";
    path = utl.getRegistryString(rsrcName);
    
    if(path != null && ! "".equals(path))
    {
      path = utl.CovertEnvPathToFilePath(path); 
      favoritesList.add(path);
      
	    if (AppFlags.IS_VISTA)
	    {
		  File actualFile = new File(path);
		  
		  if (actualFile.exists())
		  {
	        JFileChooser jfc = new JFileChooser();
	        favoritesButton.setIcon(jfc.getIcon(actualFile));
		  }
	    }
    }
    
    rsrcName = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Favorites";
    path = utl.getRegistryString(rsrcName);
    
    // The all-users favorites are added after the personal ones.
    if(path != null && ! "".equals(path))
    {
      path = utl.CovertEnvPathToFilePath(path); 
      favoritesList.add(path);
    }
    
    this.favoritesList.setFileList(favoritesList);
    // The button is named after the last favorites path read, if one was found.
    rsrcName = path == null ? "" : new File(path).getName();
    
    if(!"".equals(rsrcName)) favoritesButton.setText(rsrcName);
    
    // Only an empty list disables the Favorites list and button.
    if(favoritesList.size() <= 0)
    {
    	this.favoritesList.setEnabled(false);
    	favoritesButton.setEnabled(false);
    }
      
    /**
     * Set up the outlook button.
     */
    ArrayList outlookList = new ArrayList();
    String userName = System.getProperty("user.home");
    
	if (AppFlags.IS_WIN9X)
    {
      // On Windows 9x the path is fixed under the drive of the user's home. For example, home
      // "C:\My Home" gives "C:\WINDOWS\Application Data\Microsoft\Outlook".
      StringBuffer locationBuffer = new StringBuffer(userName.substring(0,1));
      locationBuffer.append(":\\WINDOWS\\Application Data\\Microsoft\\Outlook");
      rsrcName = locationBuffer.toString();
    }
    else
    {
       rsrcName = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Local AppData";
       
       path = utl.getRegistryString(rsrcName);
       
       if(path != null && ! "".equals(path))
       {
          path = utl.CovertEnvPathToFilePath(path);
          // The trailing backslash is stripped so the appended "\Microsoft\Outlook" keeps a single
          // separator.
          if(path.endsWith("\\"))
          path = path.substring(0,path.length()-1);
          rsrcName = path + "\\Microsoft\\Outlook";
       }
       else
       {
          if(userName.endsWith("\\"))
             userName = userName.substring(0,userName.length()-1);
             // If the Local AppData value is missing, the path is built under user.home instead.
             rsrcName = userName + "\\Local Settings\\Application Data\\Microsoft\\Outlook";
       }
    }  
		
    // The Outlook path is always added, even when it does not exist.
    outlookList.add(rsrcName);
    
    this.outlookList.setFileList(outlookList);
		
		// A path that isn't an existing directory disables the Outlook list and button.
		if(! new java.io.File(rsrcName).isDirectory())
		{
	   this.outlookList.setEnabled(false);
	   outlookButton.setEnabled(false);
		}
		
		// Vista shows Windows Mail instead of Outlook Express. Both fill contactsList and use
		// outlookExpressButton.
		if (AppFlags.IS_VISTA)
			initWindowsMail (utl);
		else
			initOutlookExpress (utl);
	}
	
	// Outlook Express store and address book
	private final void initOutlookExpress (WindowsUtil utl)
	{
		String path = "";
		String rsrcName = "";
		
		// Initialize a list to get the Outlook Express paths
  	ArrayList oeList = new ArrayList();
  	
  	// Use the first identity sub key
  	rsrcName = "HKEY_CURRENT_USER\\Identities";
  	WinRegistryList resultList = utl.getRegistryList(rsrcName);
  	// Only the first SUB_KEY entry is used. If there is none, rsrcName stays the Identities key
  	// itself.
  	if(resultList != null && resultList.size()>0)
  	{
        Object item  = null;
        RegistryEntry regEnt = null;
        for(int i=0;i < resultList.size(); i++)
        {
            item = resultList.get(i);
            if(item instanceof RegistryEntry)
            {
               regEnt = (RegistryEntry)item;
               if("SUB_KEY".equals(regEnt.getType()))
               {
               	  rsrcName = regEnt.getKey(); 
                  break;
               }
            }
        }
        
        // If there's a \ at the end, remove it.
  		if(rsrcName.endsWith("\\"))
  			rsrcName = rsrcName.substring(0,rsrcName.length()-1);
			
        // The store root is read under the chosen identity key.
        rsrcName = rsrcName + "\\Software\\Microsoft\\Outlook Express\\5.0\\Store Root";
        path = utl.getRegistryString(rsrcName);
        
        if(path != null && ! "".equals(path))
        {
          path = utl.CovertEnvPathToFilePath(path);
          oeList.add(path);
        }
  	}
	
	// The address book is added only when a store folder was found.
	if(oeList.size() > 0)
	{
	RegistryEntry wabkey = utl.getRegistryEntry("HKEY_CURRENT_USER\\Software\\Microsoft\\WAB\\WAB4\\Wab File Name");
	
	// The WAB path is used only when the entry is a string value.
	if(wabkey instanceof RegistryStringEntry)
	{
	   String wabLoc = ((RegistryStringEntry) wabkey).getValue();
	   wabLoc = utl.CovertEnvPathToFilePath(wabLoc);
	   oeList.add(wabLoc);
	}
	
  	contactsList.setFileList(oeList);
	}
	else
	{
	// With no store found, both the list and the button are disabled.
	contactsList.setEnabled(false);
  	outlookExpressButton.setEnabled(false);
	}
	}
	
	private final void initWindowsMail (WindowsUtil utl)
	{
		String path = "";
		String rsrcName = "";
	    // Set up the Windows Mail icon
	    outlookExpressButton.setIcon(windowsMailIcon);
	    // Default label, replaced below by the install folder's name when the registry gives one.
	    outlookExpressButton.setText("Windows Mail");
	    
	    // Let's set the real name
	    rsrcName = "HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows Mail\\InstallRoot";
		path = utl.getRegistryString(rsrcName);
        
        if(path != null && ! "".equals(path))
        {
          path = utl.CovertEnvPathToFilePath(path);

  	      // Use the install folder's name
  	      path = new File(path).getName();
  	      outlookExpressButton.setText(path);
  	    }
  	    
	 	// Initialize a list to get the Windows Mail paths
  	  	ArrayList wmList = new ArrayList();
  	  	
  		rsrcName = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows Mail\\Store Root";
  		path = utl.getRegistryString(rsrcName);
  		
  		if(path != null && ! "".equals(path))
  		{
  			path = utl.CovertEnvPathToFilePath(path);

  			// We'll only add the "Store" folder if we can find it
  			File wmStoreFolder = new File(path);
  			
  			// The store path is added only if the folder exists on disk.
  			if(wmStoreFolder.exists())
  			{
  				wmList.add(path);
  			}
  		}
		
		// If We have some key, then we assume we'll allow user
		// to backup Windows Mail
		if(wmList.size() > 0)
		{
			// The contacts folder is taken from the standard path
  			path = "%USERPROFILE%\\Contacts";
  			// The contacts folder is added only alongside an existing store, and only if it
  			// exists.
  			path = utl.CovertEnvPathToFilePath(path);
  			// And check if the folder exists
	  	  	File wmContactsFolder = new File(path);
	  	  	
  	  	  	if(wmContactsFolder.exists())
  	  	  	{
  	  	  		wmList.add(path);
  	  	  	}
			
  			contactsList.setFileList(wmList);
			
		}
		else
		{
	  		// With no store found, both the list and the button are disabled.
	  		contactsList.setEnabled(false);
	  	  	outlookExpressButton.setEnabled(false);
		}
	}

  /**
   * initialize event listeners
   */
  protected final void addListeners()
  {
    //
    // Add Listeners to desktop
    //  
    DesktopClickListener desktopListener = new DesktopClickListener(this);
    
    // The list and its button share one listener, so clicking either acts the same way.
    this.desktopList.addMouseListener(desktopListener);
    this.desktopButton.addMouseListener(desktopListener);
    
    //
    // Add Listeners to favorites
    //  
    FavoritesClickListener favListener = new FavoritesClickListener(this);
    
    this.favoritesList.addMouseListener(favListener);
    this.favoritesButton.addMouseListener(favListener);

    //
    // Add Listener to documents
    //  
    DocumentsClickListener docListener = new DocumentsClickListener(this);
    
    this.documentsList.addMouseListener(docListener);
    this.myDocumentsButton.addMouseListener(docListener);
    
    //
    // Add Listeners to outlook
    //  
    OutlookClickListener outlookListener = new OutlookClickListener(this);
    
    this.outlookList.addMouseListener(outlookListener);
    this.outlookButton.addMouseListener(outlookListener);

    //
    // Outlook Express / Windows Mail
    //  
    OutlookExpressClickListener outlookExpressListener = new OutlookExpressClickListener(this);
    
    this.contactsList.addMouseListener(outlookExpressListener);
    this.outlookExpressButton.addMouseListener(outlookExpressListener);
    
    //
    // Advanced
    //    
	this.advancedButton.addActionListener(new AdvancedActionListener(this));
  }
}
