package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * UI for selecting source files/folders for a BackupSet.
 */
public class SourceSelectionDialog extends BaseDialog
{
    // Variables
    Color foreColor = null;
    Color selectedColor = null;
    Color borderColor = null;

    BackupSetInfo targetSet = null;
    BackupSetInfo workingSet = null;

    // Constants
    final Dimension preferredSize = new Dimension(750, 600);

    protected FileNode localRootNode = null;
    protected FileNode altRootNode = null;

    /**
     * Starts true; set false on runtimes below 1.4 or after a failed reflective lookup, and never
     * set back to true.
     */
    protected boolean useFileSystemView = true;

    FileSystemView fileSystemView = null;
    JFileChooser fileChooser = null;
    ArrayList selectedPaths = null;
    /**
     * FileNode entries that buildWindowsRootNode appends under the local root node.
     */
    protected ArrayList extraNodes = new ArrayList();

    IconButton filterButton = new IconButton(
      new ImageIcon( SourceSelectionDialog.class.getResource( "/images/icon16_backupFilter.gif" ) ) );
    IconButton authButton = new IconButton(
      new ImageIcon( SourceSelectionDialog.class.getResource( "/images/icon16_windowsAuthentication.gif" ) ) );
    HintLabel sourceLabel = new HintLabel( UIRes.instance.getString( "BACKUP_SOURCE" ));
    JPanel buttonPanel = new JPanel();
    JPanel sourcePanel = new JPanel();
    JTree folderTree = new JTree();
    JScrollPane treeScroll = new JScrollPane();
    JTable fileTable = new JTable();
    JScrollPane tableScroll = new JScrollPane();
    JSplitPane splitPane = new JSplitPane();
    ThemedComponent2 contentPanel = new ThemedComponent2( sourcePanel );
    JPanel mainPanel = new JPanel();
    BorderLayout mainLayout = new BorderLayout();
    BorderLayout sourceLayout = new BorderLayout();
    FlowLayout buttonLayout = new FlowLayout();  // for button panel
    /**
     * One-pixel gap between the auth and filter buttons, since the button layout has no horizontal
     * gap.
     */
    Component spacer = Box.createHorizontalStrut( 1 );

    ActionGroup selectActionGroup = new ActionGroup();
    AbstractAction selectAction = null;
    AbstractAction deselectAction = null;
    ActionGroup tableActionGroup = new ActionGroup();
    AbstractAction selectAllAction = null;
    AbstractAction selectOnlyAction = null;
    AbstractAction deselectAllAction = null;

    // static fields for nodes in the tree
    static final Icon dirClosedIcon = new ImageIcon( SourceSelectionDialog.class.getResource( "/images/fDirClosed.gif" ) );
    static final Icon rootIcon = new ImageIcon( SourceSelectionDialog.class.getResource( "/images/fRoot.gif" ) );
    ActionGroup treeActionGroup = new ActionGroup();
    AbstractAction treeSelectAllAction = null;
    AbstractAction treeDeselectAllAction = null;

    protected final static Icon expandIcon = new ImageIcon( SourceSelectionDialog.class.getResource( "/images/node_ex_ss.gif" ) );

    // parameter type for the reflective FileSystemView calls
    static final Class fileClass = new File("").getClass();

    // My computer icon
    static final ImageIcon computerIcon = new ImageIcon( SourceSelectionDialog.class.getResource( "/images/MyComputer.gif" ) );

    // Navigation icons
    static final ImageIcon previousIcon = new ImageIcon( SourceSelectionDialog.class.getResource( "/images/cmdPrevious.gif" ) );
    static final ImageIcon nextIcon = new ImageIcon( SourceSelectionDialog.class.getResource( "/images/cmdNext.gif" ) );

    /**
     * Has no owner; the other constructors pass theirs to BaseDialog.
     */
    public SourceSelectionDialog( BackupSetInfo targetSet )
    {
        // set fields
        this.targetSet = targetSet;
        init();
    }

    public SourceSelectionDialog( Dialog owner, BackupSetInfo targetSet )
    {
        // set parent dialog
        super( owner );

        // set fields
        this.targetSet = targetSet;
        init();
    }

    public SourceSelectionDialog( Frame owner, BackupSetInfo targetSet )
    {
        // set parent frame
        super( owner );

        // set fields
        this.targetSet = targetSet;
        init();
    }

    private final void init()
    {
        // Any exception while building or wiring is printed and swallowed, so construction
        // completes with whatever parts were set up.
        try
        {
            layoutComponents();
            populateAndWire();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    private final void layoutComponents()
    {
        // set up source panel layout
        sourceLabel.setBorder( BorderFactory.createEmptyBorder( 0, 5, 0, 5 ));

        authButton.setOpaque( false );
        authButton.setToolTipText( UIRes.instance.getString( "WINDOWS_AUTHENTICATION" ));
        filterButton.setOpaque( false );
        filterButton.setToolTipText( UIRes.instance.getString( "BACKUP_FILTER" ));

        // set up button panel
        buttonLayout.setAlignment( FlowLayout.RIGHT );
        buttonLayout.setHgap( 0 );
        buttonLayout.setVgap( 0 );
        buttonPanel.setLayout( buttonLayout );
        buttonPanel.setOpaque( false );
        buttonPanel.add( authButton );
        buttonPanel.add( spacer );
        buttonPanel.add( filterButton );

        sourcePanel.setLayout( sourceLayout );
        sourcePanel.setOpaque( false );
        sourcePanel.add( sourceLabel, BorderLayout.WEST );
        sourcePanel.add( buttonPanel, BorderLayout.EAST );

        treeScroll.setBorder( null );  // remove the border
        treeScroll.getViewport().add( folderTree );

        fileTable.setIntercellSpacing( new Dimension( 0, 0 ));
        fileTable.setRowHeight( 17 );
        fileTable.setRowMargin( 1 );
        fileTable.setShowHorizontalLines( false );
        fileTable.setShowVerticalLines( false );

        // set up table panel
        tableScroll.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0 ));
        tableScroll.getViewport().add( fileTable );

        splitPane.setBorder( null );
        splitPane.setDividerSize( 1 );
        splitPane.add( treeScroll, JSplitPane.LEFT );
        splitPane.add( tableScroll, JSplitPane.RIGHT );

        mainLayout.setVgap( 5 );
        mainPanel.setLayout( mainLayout );
        mainPanel.setOpaque( false );
        mainPanel.setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10 ));
        mainPanel.add( contentPanel, BorderLayout.CENTER );
    }

    private final void populateAndWire()
    {
        // set content pane
        contentPanel.setContent( splitPane );

        setTitle( UIRes.instance.getString( "BACKUP_SOURCE" ));
        setContent( mainPanel );
        setResizable( true );

        // create a working copy of the backup set
        workingSet = createWorkingCopy( targetSet );

        // Sets the theme colors before installHeaderRenderers reads them.
        applyTheme();

        if( AppFlags.isWindows )
            authButton.addActionListener( new WindowsAuthAction( this ));
        else
            // Disable Windows authentication button if not running in a Windows environment
            authButton.setVisible( false );

        filterButton.addActionListener( new FilterAction( this ));

        // set up file table
        fileTable.setFont( FontUtil.getDefaultFont());
        folderTree.setFont( FontUtil.getDefaultFont());

        setDialogSize( preferredSize );

        // file system view and file chooser used for root access, names and icons
        fileSystemView = FileSystemView.getFileSystemView();
        // fileSystemView and fileChooser must exist before buildRootNode, which uses them for
        // roots, names and icons.
        fileChooser = new JFileChooser();

        /////////////////////////////////////////////////
        // set up the root node of the folder tree
        /////////////////////////////////////////////////
        FileNode rootNode = buildRootNode();

        ///////////////////////////////////////////
        // set up the folder panel
        ///////////////////////////////////////////
        folderTree.setModel( new DefaultTreeModel( rootNode ));
        folderTree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
        folderTree.setCellRenderer( new CellRenderer() );
        folderTree.putClientProperty( "JTree.lineStyle", "Angled" );
        folderTree.setRowHeight( 17 );
        folderTree.setRootVisible( false );
        folderTree.setShowsRootHandles( true );

        // create popup menu actions for the tree nodes
        createSelectionActions();
        createTreeSelectionActions();

        FileTreeTableModel tableModel = new FileTreeTableModel();
        // The model is installed before the column widths are set; columns 0 to 2 must exist in
        // it.
        fileTable.setModel( tableModel );

        // add listener for the tree nodes
        addTreeMouseListener( tableModel );

        addTreeExpansionListener( tableModel );

        // set column headers
        fileTable.getColumnModel().getColumn( 0 ).setPreferredWidth( 265 );
        fileTable.getColumnModel().getColumn( 1 ).setPreferredWidth( 50 );
        fileTable.getColumnModel().getColumn( 2 ).setPreferredWidth( 135 );

        // set column cell renderer
        int columnCount = fileTable.getColumnCount();
        for( int i=0; i<columnCount; i++ )
            fileTable.getColumnModel().getColumn( i ).setCellRenderer( new CellRenderer() );

        // set column header renderer
        installHeaderRenderers();

        // disable column reordering
        fileTable.getTableHeader().setReorderingAllowed( false );

        // force expansion of the root node
        if( folderTree.getRowCount() > 0 )
        {
            // The root itself is hidden, so row 0 is its first child; it is expanded, selected and
            // shown in the table.
            folderTree.expandRow( 0 );
            folderTree.setSelectionRow( 0 );

            // Get the path of the selected node
            TreePath path = folderTree.getPathForRow( 0 );
            Object node = path.getLastPathComponent();

            if( node instanceof FileNode )
                tableModel.setTree( (FileNode)node, path );
        }

        // add listeners for the table
        addTableMouseListener( tableModel );

        // Hides the button even on Windows, after its listener was attached.
        if( AppFlags.hideWindowsAuth )
            authButton.setVisible( false );
    }

    /**
     * Edits in the dialog go to this copy; the target set changes only when confirmSelection
     * copies it back. Returns null, with nothing copied, when there is no product state.
     */
    protected final BackupSetInfo createWorkingCopy( BackupSetInfo original )
    {
        AppContext product = BrandingResources.getProductState();
        if( product == null )
            return null;

        BackupSetInfo workingCopy = new BackupSetInfo( product );
        copyConfig( original, workingCopy );
        return workingCopy;
    }

    /**
     * Lists are copied into new ArrayLists so later edits to dest's lists leave source's
     * unchanged; the elements themselves are shared. Source lists must not be null, since the
     * ArrayList copy constructor throws on null.
     */
    protected final void copyConfig( BackupSetInfo source, BackupSetInfo dest )
    {
        // get lists
        ArrayList selectedFiles = source.getSelectedFiles();
        ArrayList selectedDirs = source.getSelectedSources();
        ArrayList excludedDirs = source.getExcludedDirs();

        // get other source data
        String username = source.getUser();
        String password = source.getPassword();
        String domain = source.getDomain();

        // copy directories
        dest.setSelectedFiles( new ArrayList( selectedFiles ));
        dest.setSelectedDirs( new ArrayList( selectedDirs ));
        dest.setExcludedDirs( new ArrayList( excludedDirs ));

        // copy other source data
        dest.setUsername( username );
        dest.setPassword( password );
        dest.setDomain( domain );
    }

    protected final void onDisposed()
    {
        // no finishing touches for now...

    }

    /**
     * While the working set has no selected paths and no excluded dirs, a message is shown, the
     * dialog stays open and the target is unchanged; otherwise the working set is copied to the
     * target and the dialog closes.
     */
    protected final void confirmSelection()
    {
        // check if the user has selected any items
        if(( workingSet.getSelectedPaths().size() <= 0 ) &&
           ( workingSet.getExcludedDirs().size() <= 0 ))
        {
            new MessageDialog( this, UIRes.instance.getString( "PLEASE_SELECT_FILES_DIRS_TO_BACKUP" ), 2 ).setVisible( true );
            return;
        }

        // apply the working copy to the target backup set
        copyConfig( workingSet, targetSet );

        // close the dialog
        super.closeDialog();
    }

    private final void applyTheme()
    {
        Theme brand = BrandingResources.getBrandingSource();
        if( brand == null )
            return;

        // apply theme colors to the file table
        fileTable.setGridColor( Color.lightGray );

        // theme colors
        foreColor = brand.getForegroundColor();
        selectedColor = brand.getSelectedColor();
        borderColor = brand.getBorderColor();

        sourceLabel.setForeground( brand.getLabelColor());

        // adjust divider color
        setDividerColor( brand.getBorderColor());

        folderTree.setBackground( brand.getBackgroundColor());
        treeScroll.getViewport().setBackground( brand.getBackgroundColor());
        fileTable.setBackground( brand.getBackgroundColor());
        tableScroll.getViewport().setBackground( brand.getBackgroundColor());
    }

    /**
     * Only BasicSplitPaneUI exposes the divider; under other UIs the divider keeps its default
     * border.
     */
    private final void setDividerColor( Color color )
    {
        // get divider Basic UI
        SplitPaneUI ui = splitPane.getUI();

        // if we can, set the divider border
        if( ui instanceof BasicSplitPaneUI )
            ((BasicSplitPaneUI)ui).getDivider().setBorder( new LineBorder( color ));
    }

    protected final void installHeaderRenderers()
    {
        // applyTheme sets the colors only when a branding source exists; without one they stay
        // null after this retry.
        if(( foreColor == null ) ||
           ( selectedColor == null ) ||
           ( borderColor == null ))
            applyTheme();

        int columnCount = fileTable.getColumnCount();
        for( int i=0; i<columnCount; i++ )
        {
            // Each renderer receives its own column index and the total column count.
            fileTable.getColumnModel().getColumn( i ).setHeaderRenderer(
              new HeaderRenderer( this, i, columnCount ));
        }
    }

    protected final void createSelectionActions()
    {
        // create actions and add them to the actions group
        selectAction = new SelectAction( this, UIRes.instance.getString( "SELECT" ));
        selectActionGroup.add( selectAction );

        deselectAction = new DeselectAction( this, UIRes.instance.getString( "DESELECT" ));
        selectActionGroup.add( deselectAction );

        // create actions and add them to the actions group
        selectAllAction = new SelectionAction( this, UIRes.instance.getString( "SELECT_ALL" ));
        tableActionGroup.add( selectAllAction );

        // creates the "Select only" action
        // and add it to the action group
        selectOnlyAction = new SelectOnlyAction( this, UIRes.instance.getString( "SELECT_ONLY" ));
        tableActionGroup.add( selectOnlyAction );

        // creates the "Deselect all" action and add it to the action group
        deselectAllAction = new OptionAction( this, UIRes.instance.getString( "DESELECT_ALL" ));
        tableActionGroup.add( deselectAllAction );
    }

    /**
     * The working set, not the node, records the selection; null and non-FileNode nodes are
     * ignored.
     */
    protected final void selectNode( TreeNode node )
    {
        if(( node == null ) || !( node instanceof FileNode ))
            return;

        // add the selected file url to the backup set
        workingSet.addSelectedPath((( FileNode)node ).getFilePath());

        // updates the displayed tree node
        refreshNode( node );
    }

    protected final void deselectNode( TreeNode node )
    {
        if(( node == null ) || !( node instanceof FileNode ))
            return;

        // remove the deselected file url from the backup set
        workingSet.removeSelectedPath((( FileNode)node ).getFilePath());

        // updates the displayed tree node
        refreshNode( node );
    }

    protected final String getCannotChangeMessage()
    {
        return UIRes.instance.getString( "CANNOT_CHANGE_SELECTION" );
    }

    /**
     * Both the tree node and the whole table are refreshed, since a selection change shows in
     * both. The casts rely on the models installed in populateAndWire.
     */
    protected final void refreshNode( TreeNode node )
    {
        if( node == null )
            return;

        ((DefaultTreeModel)folderTree.getModel()).nodeChanged( node );
        folderTree.repaint();
        ((FileTreeTableModel)fileTable.getModel()).fireTableDataChanged();
    }

    protected final void disableUi()
    {
        if( folderTree == null )
            return;

        folderTree.setEnabled( false );
        fileTable.setEnabled( false );
        setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ));
    }

    protected final void enableUi()
    {
        if( folderTree == null )
            return;

        setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR ));
        folderTree.setEnabled( true );
        fileTable.setEnabled( true );
    }

    /**
     * On other platforms each sorted FileSystemView root becomes a browsable child, with children
     * prepared, of an invisible root node.
     */
    protected final FileNode buildRootNode()
    {
        if( AppFlags.isWindows )
        {
            // Microsoft Windows
            return buildWindowsRootNode();
        }
        else
        {
            // other platform besides Microsoft Windows
            FileNode node = new FileNode( this );

            // Obtain a list of file system roots to be listed in a normal view
            File[] roots = fileSystemView.getRoots();
            ArrayUtil.sort( roots );

            // Add each file system root to the tree
            for( int i=0; i<roots.length; i++ )
            {
                FileNode subNode = new FileNode( this, roots[i],
                  rootIcon, roots[i].getPath(), true );
                subNode.prepareChildren();
                node.add( subNode );
            }

            return node;
        }
    }  // buildRootNode

    /**
     * Returns null both when listFiles returns null and when it throws anything; callers treat
     * null as "cannot be listed".
     */
    protected final File[] listFilesSafely( File file )
    {
        try
        {
            return file.listFiles();
        }
        catch( Throwable e )
        {
            return null;
        }
    }

    /**
     * @return rootNode, which has the file tree structure like this:
     *   root
     *      |--- Local Disk
     *           |--- Traversable drive roots
     *           |--- folders user has selected that are not under the drive roots
     *      |--- Browsable desktop folders
     */
    protected final FileNode buildWindowsRootNode()
    {
        // files stays null unless a desktop entry lists a drive root; then File.listRoots()
        // supplies the drives. Extra nodes follow the addChildNodes entries under the local root,
        // and browsable desktop nodes follow the local root at the top level.
        FileNode node = new FileNode( this );

        File[] roots = fileSystemView.getRoots();
        File drive = null;
        String volumeLabel = "";
        File[] files = null;
        // The version test below is a string comparison: "1.3.1" sorts before "1.4" and takes the
        // My Computer branch, while "1.8" and "11" do not.
        ArrayList vectorBrowsableNodes = new ArrayList();

        // Determine the type of the node and add it to the specified log
        if( System.getProperty( "java.version" ).compareToIgnoreCase( "1.4" ) < 0 )
        {
            // FileSystemView lookups are skipped from this point on
            this.useFileSystemView = false;

            // Add the synthetic "My Computer" node
            ImageIcon icon = computerIcon;
            drive = new File( UIRes.instance.getString( "MY_COMPUTER" ));
            volumeLabel = UIRes.instance.getString( "MY_COMPUTER" );

            localRootNode = new FileNode(
              this, drive, icon, volumeLabel, true, false, false, false );

            // add it to the root
            node.add( localRootNode );
        }
        else if(( roots != null ) &&
                ( roots.length > 0 ))
        {
            // list the entries under the first file system root
            File[] desktopFiles = listFilesSafely( roots[0]);
            // If the first root cannot be listed, no desktop entries are added and files stays
            // null.
            if( desktopFiles != null )
            {
                ArrayUtil.sort( desktopFiles );

                // Only the first FileSystemView root is listed. Plain file-system entries are
                // skipped; of the rest, one whose listing holds a drive root becomes the local
                // root and supplies the drive list, one that cannot be listed is added unexpanded,
                // and others are added with children prepared.
                for( int i=0; i<desktopFiles.length; i++ )
                {
                    // skip entries that are part of the file system
                    if( isFileSystemNode( desktopFiles[i]))
                        continue;

                    // local drive nodes are file system roots
                    File[] drives = listFilesSafely( desktopFiles[i]);
                    if( containsDriveRoot( drives ))
                    {
                        // adopt local disk subnodes
                        files = drives;

                        localRootNode = new FileNode(  // inserts the root node into the tree
                          this, desktopFiles[i], fileChooser.getIcon( desktopFiles[i] ),
                          fileChooser.getName( desktopFiles[i] ), true, false,
                          false, false );
                        node.add( localRootNode );
                    }
                    else if( drives == null )
                    {
                        // the item could not be listed
                        vectorBrowsableNodes.add(
                          new FileNode( this, desktopFiles[i], fileChooser.getIcon( desktopFiles[i] ),
                          fileChooser.getName( desktopFiles[i] ), true, false, true, false ));
                    }
                    else
                    {
                        // the item can be listed
                        FileNode fileNode = new FileNode(
                          this, desktopFiles[i], fileChooser.getIcon( desktopFiles[i] ),
                          fileChooser.getName( desktopFiles[i] ), true, false, true, false );
                        fileNode.prepareChildren();
                        vectorBrowsableNodes.add( fileNode );
                    }
                }
            }
        }

        // Fall back to all the drives
        if( files == null )
            files = File.listRoots();

        // Without a desktop entry that lists a drive root, the drives go under a "My Computer"
        // node, as on old runtimes
        if( localRootNode == null )
            localRootNode = new FileNode( this, new File( UIRes.instance.getString( "MY_COMPUTER" )), computerIcon,
              UIRes.instance.getString( "MY_COMPUTER" ), true, false, false, false );

        // add drive volume root nodes
        addChildNodes( localRootNode, files );

        // add the extra nodes to the local root node
        for( int i=0; i<extraNodes.size(); i++ )
        {
            // extraNodes entries must be FileNode; they follow the drive, folder and unknown-root
            // children.
            localRootNode.add( ( FileNode )extraNodes.get( i ));
        }

        // Inserts the "Local Disk" folder
        node.add( localRootNode );

        // inserts all the browsable folders into the tree
        for( int i=0; i<vectorBrowsableNodes.size(); i++ )
            node.add((FileNode)vectorBrowsableNodes.get(i));

        return node;
    }  // buildWindowsRootNode

    /**
     * Fills parent with top-level nodes in a fixed order: sorted drive roots, then sorted
     * traversable folders, then one node for each root of a selected path that none of those
     * cover. Does nothing when parent is null. Example: drives C:\ and D:\, folder X and selected
     * path E:\data\a.txt give the children C:\, D:\, X, E:\.
     */
    protected final void addChildNodes( FileNode parent, File[] roots )
    {
        if( parent == null )
            return;

        // Separate drives from normal folders;
        // Sample drive:  "C:\"
        ArrayList driveList = new ArrayList();
        ArrayList folderList = new ArrayList();
        for( int k=0; k<roots.length; k++ )
        {
            File file = roots[k];
            if( isDriveRoot( file ))
                driveList.add( file );
            else if( file.exists() &&
                     file.isDirectory() &&
                     isTraversable( file ))
                folderList.add( file );
        }

        // Concatenate the root drive partitions first, followed by the
        // traversable folders
        Object[] rootDrives = null;
        int rootDriveLength = 0;
        // With no drive root among the given files, File.listRoots() supplies the drives instead,
        // so input without drive roots still shows the machine's drives.
        if( driveList.size() > 0 )
            rootDrives = driveList.toArray();
        else
            rootDrives = File.listRoots();

        if( rootDrives != null )
        {
            ArrayUtil.sort( rootDrives );
            rootDriveLength = rootDrives.length;
        }

        Object[] rootFolders = null;
        int rootFolderLength = 0;
        if( folderList.size() > 0 )
        {
            rootFolders = folderList.toArray();
            ArrayUtil.sort( rootFolders );
            rootFolderLength = rootFolders.length;
        }

        int rootLength = rootDriveLength + rootFolderLength;
        // Drives fill the first rootDriveLength slots and folders the rest; with 2 drives and 1
        // folder the array has length 3 and the folder sits at index 2.
        File[] tempRoots = new File[rootLength];
        for( int j=0; j<rootDriveLength; j++ )
            tempRoots[j] = (File)rootDrives[j];

        for( int j=0; j<rootFolderLength; j++ )
            tempRoots[rootDriveLength+j] = (File)rootFolders[j];

        // reassign the roots to the concatenated array, tempRoots
        roots = tempRoots;

        // number of available drives and folders; unknown roots follow them
        int dLength = roots.length;
        // dLength is fixed before unknown roots are appended, so any later index at or past it is
        // an unknown root. selectedPaths holds a copy of the working set's selected files, or
        // stays empty when there is no working set.
        selectedPaths = new ArrayList();
        if( workingSet != null )
            selectedPaths = new ArrayList( workingSet.getSelectedPaths());

        if( selectedPaths != null )
        {
            // keep track of the roots of selected paths that are not available
            // (We will display them so user knows what they have selected
            // even though they cannot be accessed anymore)
            ArrayList unknownNodes = new ArrayList();

            // walk through the selected paths
            for( int s=0; s<selectedPaths.size(); s++ )
            {
                // Entries that are not Strings are ignored, both here and when matching child
                // indices below.
                Object sTemp = selectedPaths.get( s );
                if( !( sTemp instanceof String ))
                    continue;

                // typecast into String
                String selectedPath = (String )sTemp;

                // check if the path exists
                boolean pathExists = false;

                // walk through the available locations and check if the path
                // is available
                for( int r=0; r<roots.length; r++ )
                {
                    String rootPath = roots[r].getAbsolutePath();
                    // String.startsWith is case-sensitive, so a path that differs from the root
                    // only in letter case counts as not covered.
                    if( selectedPath.startsWith( rootPath ))
                    {
                        pathExists = true;

                        // if path exists, there is no need to add extra root
                        break;
                    }
                    else if( PathUtil.getDriveType( rootPath ) == PathUtil.REMOTE )  // network root
                    {
                        // check against network roots that do not have drive letters
                        String networkPath = PathUtil.getNetworkRoot( rootPath );
                        // The trailing separator is dropped so the prefix test also matches a
                        // selected path that names the network root without one.
                        if( networkPath.endsWith( File.separator ))
                            networkPath = networkPath.substring( 0, networkPath.length()-1 );

                        if( selectedPath.startsWith( networkPath ))
                        {
                            pathExists = true;
                            break;
                        }
                    }
                }

                // if path does not exist, find the drive root so that we know enough
                // to construct the tree node before getting to the unknown path
                if( !pathExists )
                {
                    String unknownPath = extractRootPath( selectedPath );
                    // A path whose root cannot be extracted gets no node.
                    if( !"".equals( unknownPath ))
                    {
                        boolean isUnknownPathAdded = false;
                        // Unknown roots are compared ignoring case, so "e:\a" and "E:\b" add a
                        // single entry, spelled as the first one found.
                        for( int z = 0; z < unknownNodes.size(); z++ )
                        {
                            if( unknownPath.equalsIgnoreCase(
                              ( String )unknownNodes.get( z )))
                            {
                                isUnknownPathAdded = true;
                                break;
                            }
                        }
                        if( !isUnknownPathAdded )
                            unknownNodes.add( unknownPath );
                    }
                }
            }

            // if there are unknown nodes, append them to the roots
            int uLength = unknownNodes.size();
            // Unknown roots go after all available entries, which keeps them at indices at or past
            // dLength.
            if( uLength > 0 )
            {
                File[] tempFile = new File[roots.length + uLength];

                for( int k=0; k<roots.length; k++ )
                    tempFile[k] = roots[k];

                for( int k=0; k<uLength; k++ )
                    tempFile[roots.length+k] = new File(( String)unknownNodes.get( k ));

                roots = tempFile;
            }
        }

        for( int l=0; l<roots.length; l++ )
        {
            // default attributes:
            boolean browsable = true;
            Icon icon = null;
            boolean isWithinDriveRoot = true;

            // entries after the available drives and folders are unknown roots
            if( l >= dLength )
                isWithinDriveRoot = false;

            File file = roots[l];

            // check for network location: SAMPLE NETWORK LOCATION = \\\\SERVER_NAME\\
            String OSFilePath = file.getPath();
            String tempLabel = "";

            int OSDirectoryType = PathUtil.getDriveType( OSFilePath );
            if( OSDirectoryType == PathUtil.REMOTE )  // network root
            {
                // get the network path
                String networkRoot = PathUtil.getNetworkRoot( OSFilePath );

                // get the name for the network root
                tempLabel = fileChooser.getName( file );
                // Only when the chooser gives a name is file swapped for its network root; the
                // later label fallbacks and the prefix test for selected indices then use the
                // swapped path.
                if( tempLabel != null )
                {
                    // Get the network icon
                    icon = fileChooser.getIcon( file );

                    // use the network root path for the node
                    file = new File( networkRoot );
                }
            }

            // Label fallback order: network name, chooser name, then getDriveLabel, which gives
            // "C:" for a drive root and "" otherwise.
            if(( tempLabel == null ) || "".equals( tempLabel ))
                tempLabel = fileChooser.getName( file );

            if(( tempLabel == null ) || "".equals( tempLabel ))
                tempLabel = getDriveLabel( file );

            // Entries past dLength never ask the chooser for an icon; they get a network icon or
            // rootIcon.
            if(( icon == null ) && isWithinDriveRoot )
                icon = fileChooser.getIcon( file );

            if( icon == null )
                icon = rootIcon;

            FileNode node = new FileNode( this, file, icon, tempLabel, browsable );
            node.setWithinDriveRoot( isWithinDriveRoot );

            // indices of the selected paths under this node
            ArrayList maintainOrder = new ArrayList();

            // Find the selected child nodes given the collective list of selectedPaths
            if( selectedPaths != null )
            {
                // Records the positions in selectedPaths of every path under this node; selected
                // ["C:\a", "D:\b", "C:\c"] gives [0, 2] for C:\.
                for( int i=0; i<selectedPaths.size(); i++ )
                {
                    Object tempPath = selectedPaths.get( i );
                    if(( tempPath instanceof String ) &&
                       (( (String )tempPath ).startsWith( file.getAbsolutePath())))
                        maintainOrder.add( new Integer( i ));
                }
            }

            // Check for if we found selected child nodes
            int length = maintainOrder.size();
            if( length > 0 )
            {
                int[] tempMaintain = new int[length];

                // Copy all the indices from the ArrayList to the array
                for( int i=0; i<length; i++ )
                    tempMaintain[i] = ((Integer)maintainOrder.get( i )).intValue();

                // Nodes with no matching paths never get setSelectedIndices called.
                node.setSelectedIndices( tempMaintain );
            }

            node.prepareChildren();

            node.setTopLevel( true );

            parent.add( node );
        }
    }  // addChildNodes

    /*
    We will assume directory names do not contain any other separators than the typical
    \\IP_ADDRESS\\, and ':\', all of which are space sensitive.
    */
    protected final String extractRootPath( String path )
    {
        // Returns "C:\" for "C:\data" or "C:", "" for "C:data", "\\server" for "\\server\share\x"
        // with "\" as separator, the whole path for "\\server", and "" for anything else,
        // including paths shorter than 2 characters. path must not be null.
        if( path.length() < 2 )
            return "";  // not a path

        // We will need to do some processing
        String unknownPath = "";
        if( path.charAt( 1 ) == ':' )
        {
            String device = path.substring( 0, 2 );
            if(( path.length() > 2 ) &&
               ( path.charAt( 2 ) != File.separatorChar ))
                // CAUTION: any device colon must be followed by a separator char
                return "";
            else
                // Sample drive  "c:\"
                unknownPath = device + File.separator;
        }
        else if( path.startsWith( File.separator + File.separator ))
        {
            // Sample network location   \\\\NETWORK_IP\\
            if( path.length() < 3 )
                // must be followed by further characters
                return "";
            else
            {
                // look for the separator following the computer name
                int candidateEnd = path.indexOf( File.separatorChar, 2 );
                // The search starts at index 2 so the leading pair of separators is not found.
                if( candidateEnd == -1 )
                    // no further separator char found, simply copy the network location
                    unknownPath = path;
                else
                    // copy the computer IP address at least
                    unknownPath = path.substring( 0, candidateEnd );
            }
        }

        return unknownPath;
    } // extractRootPath

    protected final void createTreeSelectionActions()
    {
        // creates the "Select all children" action and
        // add it to the action group
        treeSelectAllAction = new TreeSelectAllAction(
          this, UIRes.instance.getString( "SELECT_ALL" ));
        treeActionGroup.add( treeSelectAllAction );

        // creates the "Deselect all children" action and
        // add it to the action group
        treeDeselectAllAction = new TreeDeselectAllAction(
          this, UIRes.instance.getString( "DESELECT_ALL" ));
        treeActionGroup.add( treeDeselectAllAction );

        // changes the font for the ActionGroup to match the other
        // constrols in the panel
        treeActionGroup.setFont( FontUtil.getDefaultFont());
    }  // createTreeSelectionActions

    protected final void addTreeMouseListener( FileTreeTableModel tableModel )
    {
        folderTree.addMouseListener( new TreeMouseListener( this, tableModel ));
    }  // addTreeMouseListener

    protected final void addTreeExpansionListener( final FileTreeTableModel tableModel )
    {
        folderTree.addTreeExpansionListener( new TreeExpansionListener2( this, tableModel ));
    }  // addTreeExpansionListener

    protected final void addTableMouseListener( FileTreeTableModel tableModel )
    {
        // add the mouse listener to the file table
        fileTable.addMouseListener( new TableMouseHandler( this, tableModel ));
    }  // addTableMouseListener

    protected final void excludeNode( TreeNode node )
    {
        if(( node == null ) || !( node instanceof FileNode ))
            return;

        // exclude the file url from the backup set
        workingSet.excludePath((( FileNode)node ).getFilePath());

        // updates the displayed tree node
        refreshNode( node );
    }

    /**
     * A method to select all the contents of a folder.
     */
    protected final void selectRecursively( TreeNode node )
    {
        // Only leaves are selected: a node with children passes the call to each FileNode child,
        // and a childless node selects itself. The network login check runs after every selected
        // leaf, so the login dialog can appear partway through the walk.
        if(( node == null ) || !( node instanceof FileNode ))
            return;

        // checks if the nodes has any children
        if((( FileNode)node).hasChildNodes())
        {
            // gets the children of the node to be selected
            Enumeration children = node.children();

            // Search through the children nodes
            while( children.hasMoreElements())
            {
                Object tempNode = children.nextElement();
                if( !(tempNode instanceof FileNode ))
                    continue;

                // check if the none leaf node, if so get the children,
                // otherwise simply select the node
                if((( FileNode)tempNode).hasChildNodes())
                {
                    selectRecursively( (TreeNode)tempNode );
                }
                else
                {
                    selectNode( (TreeNode)tempNode );

                    // check for network login
                    checkNetworkLogin( (TreeNode)tempNode );
                }
            }
        }
        else
        {
            // simply call selectNode
            selectNode( node );

            // check for network login
            checkNetworkLogin( node );
        }
    }  // selectRecursively

    protected final void deselectRecursively( TreeNode node )
    {
        // Mirrors selectRecursively without the network login check.
        if(( node == null ) || !( node instanceof FileNode ))
            return;

        // check if the node has any children
        if((( FileNode)node).hasChildNodes())
        {
            // gets the children of the node to be deselected
            Enumeration children = node.children();

            // search through the children nodes
            while( children.hasMoreElements())
            {
                Object tempNode = children.nextElement();
                if( !(tempNode instanceof FileNode ))
                    continue;

                // check if the none leaf node, if so get the children,
                // otherwise simply deselect the node
                if( ((FileNode)tempNode).hasChildNodes())
                {
                    deselectRecursively( (TreeNode)tempNode );
                }
                else
                {
                    deselectNode( (TreeNode)tempNode );
                }
            }
        }
        else
        {
            // simply deselect the node
            deselectNode( node );
        }
    }  // deselectRecursively

    protected final void checkNetworkLogin( TreeNode node )
    {
        // Does nothing off Windows or for null and non-FileNode nodes.
        if(( node == null ) ||
           !( node instanceof FileNode ) ||
           !AppFlags.isWindows )  // for Windows only
            return;

        // check if the node is a network root
        String tempPath = (((FileNode)node ).getFilePath());
        // Only paths starting with two backslashes that the working set reports as network paths
        // are checked. The dialog opens when username or password is an empty string; null values
        // do not open it.
        if(  tempPath.startsWith( "\\\\" ) &&
            (workingSet.containsNetworkPath( tempPath )))
        {
            // check whether the username and password have been
            // assigned to the backup set
            if( "".equals( workingSet.getUser()) ||
                "".equals( workingSet.getPassword()))
            {
                new WindowsAuthDialog( this, workingSet ).setVisible( true );
            }
        }
    }  // checkNetworkLogin

    /**
     * Checks whether the array of files contains a drive root
     *
     * @param files
     * @return true: if file array contains a drive root, else false
     */
    public static final boolean containsDriveRoot( File[] files )
    {
        if(( files == null ) ||
           ( files.length <= 0 ))
            return false;

        for( int j=0; j<files.length; j++ )
            if( isDriveRoot( files[j]))
                return true;

        return false;
    }

    /**
     * Returns the drive letter with colon as a tree label for a drive root
     *
     * @param root
     * @return String volumeLabel
     */
    protected final String getDriveLabel( File root )
    {
        if( root == null )
            return "";

        // get the path of the drive
        String dirPath = root.getPath();

        // The literal ":\\" is a colon plus a backslash, independent of File.separator; a longer
        // path such as "C:\data" gets "".
        if(( dirPath.length() == 2 ) &&  // ex: c:
           (":".equals( dirPath.substring( 1 ))))
            return dirPath;
        else if(( dirPath.length() == 3 ) &&  // ex: c:\
          (":\\".equals( dirPath.substring( 1 ))))
            // return just the device letter with colon (ex. c:)
            return dirPath.substring( 0, 2 );
        else
            // not a drive root
            return "";
    }  // getDriveLabel

    /**
     * Determines if the file is a drive root
     *
     * @param file
     * @return true: the file is a drive root, otherwise false
     */
    public static final boolean isDriveRoot( File file )
    {
        if( file == null )
            return false;

        // get the path of the drive
        String dirPath = file.getPath();
        // Only the bare forms "C:" and "C:\" count; any longer path is not a drive root. The
        // letter itself is not checked.
        if(( dirPath.length() == 2 ) &&  // ex: c:
           (":".equals( dirPath.substring( 1 ))))
            return true;
        else if(( dirPath.length() == 3 ) &&  // ex: c:\
          (":\\".equals( dirPath.substring( 1 ))))
            return true;

        return false;
    }  // isDriveRoot


    ////////////////////////////////////////////////////////////////////////////
                    // METHODS CALLING FileSystemView BY REFLECTION //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Determines if the specified directory is traversable.
     */
    protected final boolean isTraversable( File dir )
    {
        // With lookups off this answers false, so in that state addChildNodes keeps only drive
        // roots.
        if( !useFileSystemView )
            return false;
        else
        {
            // look up isTraversable by reflection
            boolean traversable = false;
            try
            {
                Method methodFileSystem = Class.forName( "javax.swing.filechooser.FileSystemView" ).getMethod(
                  "isTraversable", new Class[]{ fileClass });

                Object[] methodArgs = { dir };
                traversable = ((Boolean)methodFileSystem.invoke(
                  fileSystemView, methodArgs )).booleanValue();
            }
            catch( Exception e )
            {
                // After one failed lookup useFileSystemView stays false for this dialog, so later
                // calls in both reflective methods skip the lookup; this call returns false.
                useFileSystemView = false;  // stop using the reflective lookups
            }
            return traversable;
        }
    }  // isTraversable

    protected final boolean isFileSystemNode( File dir )
    {
        // Answers true when lookups are off, which makes the desktop loop in buildWindowsRootNode
        // skip every entry.
        if( !useFileSystemView )
            return true;
        else
        {
            // look up isFileSystem by reflection
            boolean isFile = true;
            try
            {
                Method methodFileSystem = Class.forName( "javax.swing.filechooser.FileSystemView" ).getMethod(
                  "isFileSystem", new Class[]{ fileClass });

                Object[] methodArgs = { dir };
                isFile = ((Boolean)methodFileSystem.invoke(
                  fileSystemView, methodArgs )).booleanValue();
            }
            catch( Exception e )
            {
                // After a failure this call and all later ones answer true.
                useFileSystemView = false;  // stop using the reflective lookups
            }
            return isFile;
        }
    }  // isFileSystemNode
}
