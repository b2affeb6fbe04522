package unnamed;

import com.ixdaria.afc.util.MacFileList;
import com.ixdaria.afc.util.MacFileList.MacDrive;
import com.ixdaria.afc.util.MacUtil;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A custom volume chooser that looks like the Mac Finder Sidebar with various
 * shortcut buttons for the parent container to make selections from.
 * <p>Uses bundled images instead of operating system icons for the shortcuts.
 */
public class VolumeSidebar extends JPanel
{
    /**
     * One chooser per class, created at class load and used only to look up display names.
     */
    protected static final JFileChooser fileChooser = new JFileChooser();
    
    // Model shared with the sidebar buttons
    protected FileModel model = new FileModel();

    // Group of the sidebar buttons
    protected ButtonGroup buttonGroup = new ButtonGroup();

    // Standard layout manager
    GridBagLayout layout = new GridBagLayout();
    
    // Component containing header label
    JLabel headerLabel = new HeaderLabel2(this);

    public VolumeSidebar()
    {
        super();
        initUI();
    }

    private final void initUI()
    {
        // Any setup failure is printed and the panel stays as far as it got.
        try
        {
            // The layout must be GridBagLayout before components are added with
            // GridBagConstraints.
            configureLayout();
            addVolumeButtons();
            // Runs after the header label exists, so branding can color it.
            applyForeground();
            
        } catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    private final void configureLayout()
    {
        // Register the standard layout manager
        setLayout(layout);

        // Provide spacing on top and bottom of panel
        setBorder(BorderFactory.createEmptyBorder(3, 0, 3, 0));

        // Force background image to be shown through
        setOpaque(false);
    }

    
    /**
     * Rows stack top-down: volume buttons, then the header, then folder shortcuts, then a filler.
     * With 3 volumes the header takes row 3 and folders start at row 4.
     */
    private final void addVolumeButtons()
    {
        // Track the current row index into the grid where our buttons are place
        GridRowCounter rowCounter = new GridRowCounter(0);
        
        // Get volumes
        MacFileList macFileList = null;
        
        try
        {
            // If volumes cannot be listed, no volume buttons are added and the header is skipped.
            macFileList = new MacUtil().getVolumes();
        } catch(Exception ex)
        {
        }
        
        // Enumerate through the volumes
        if (macFileList != null)
        {
            Enumeration macFileListEnum = macFileList.elements();
            while (macFileListEnum.hasMoreElements())
            {
                // Only drive entries get a button
                Object next = macFileListEnum.nextElement();
                // Only MacDrive elements get a button; other entries are ignored.
                if (next instanceof MacDrive)
                {
                    MacDrive macDrive = (MacDrive)next;
                    String   path     = macDrive.getPath();
                    // Empty paths, and paths starting with /network in any case, get no button.
                    if (path == null || "".equals(path) || path.toLowerCase().startsWith("/network"))
                        continue;
                    
                    File     volume   = new File(path);
                    
                    // Check for noname/null
                    String   name   = macDrive.getDisplayName();
                    // Falls back to the last path element when the drive has no display name.
                    if (name == null || "".equals(name))
                        name = volume.getName();
            
                    // Default to hard drive icon if we can't determine a type
                    String  icon     = "MacintoshHD";
                    
                    // Select icon based on type
                    switch(macDrive.getType())
                    {
                        // Types 2, 4, 5, 7 and 8 pick their own icon; any other type keeps the
                        // hard drive icon.
                        case 2  : icon = "RemovableDisk"; break;
                        case 4  : icon = "NetworkDrive"; break;
                        case 5  : icon = "CD"; break;
                        case 7  : icon = "DVD"; break;
                        case 8  : icon = "iDisk"; break;
                        default : break;
                    }
                    
                    // Add button for this volume
                    addVolumeButton(volume, name, icon, rowCounter);
                }
            }
        }

        // Add header label below the volume buttons, if there is at
        // least one volume button added above
        if (rowCounter.getRowIndex() > 0)
        {
            // The header goes on the row after the last volume. It spans the full width, stays at
            // the top of its cell and takes no extra height.
            this.add(headerLabel,
                     new GridBagConstraints(0,
                                            rowCounter.getRowIndex(),
                                            1,
                                            1,
                                            1.0,
                                            0,
                                            GridBagConstraints.NORTH,
                                            GridBagConstraints.HORIZONTAL,
                                            new Insets(0, 0, 0, 0),
                                            0, 
                                            0));
    
            // Advance row beyond the header label
            rowCounter.setRowIndex(rowCounter.getRowIndex() + 1);
        }

        // Add shortcut buttons for logical folders
        File                homeDir     = null;
        Object              homePathObj = null;
        
        // Try to get user's home directory
        String homePath = System.getProperty("user.home");
        // An unset or empty user.home means no folder shortcuts at all.
        if (homePath != null && !"".equals(homePath))
            homeDir = new File(homePath);

        // Add shortcut buttons if we have a home directory
        if (homeDir != null)
        {
            // Buttons appear in this order. A folder that does not exist is skipped and takes no
            // row. The home button uses the HOME icon and takes its title from the chooser.
            addFolderButton(new File(homeDir, "Desktop"), "Desktop", rowCounter);
            addFolderButton(homeDir, "HOME", rowCounter);
            addFolderButton(new File(homeDir, "Documents"), "Documents", rowCounter);
            addFolderButton(new File(homeDir, "Movies"), "Movies", rowCounter);
            addFolderButton(new File(homeDir, "Music"), "Music", rowCounter);
            addFolderButton(new File(homeDir, "Pictures"), "Pictures", rowCounter);
        }
       
        // Add invisible filler at the bottom so that all buttons stick to the top
        this.add(new JLabel(),
                new GridBagConstraints(0,
                                       rowCounter.getRowIndex(),
                                       1,
                                       1,
                                       1.0,
                                       1.0,
                                       GridBagConstraints.CENTER,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(0, 0, 0, 0),
                                       0, 
                                       0));
    }

    /** Applies theme colors. */
    private final void applyForeground()
    {
        // With no branding source the header keeps its default color.
        BrandingConfig bc = BrandingResources.getBrandingSource();
        if (bc == null)
            return;

        headerLabel.setForeground(bc.getForegroundColor());
    }
    
    /**
     * Returns null and adds nothing when the file is null or missing; the row index only advances
     * for an added button.
     */
    private final SidebarRadioButton addVolumeButton(File file, String title, String icon, GridRowCounter rowCounter)
    {
        if (file == null || !file.exists())
            return null;
            
        // Use the canonical path, falling back to the absolute path
        String path = "";
        // If the canonical path cannot be resolved or is empty, the absolute path is used.
        try { path = file.getCanonicalPath(); } catch(Exception ex) {}
        if (path == null || "".equals(path))
            path = file.getAbsolutePath();
        
        // Create a new button with the given title
        SidebarRadioButton button = new SidebarRadioButton(
            title,
            new ImageIcon(VolumeSidebar.class.getResource("/images/mac-" + icon + "_wbg.gif")),
            new ImageIcon(VolumeSidebar.class.getResource("/images/mac-" + icon + "_bbg.gif")),
            
            path,
            model);

        // Add the button to the panel
        this.add(button,
                 new GridBagConstraints(0, 
                                        rowCounter.getRowIndex(), 
                                        1, 
                                        1, 
                                        1.0, 
                                        0, 
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL, 
                                        new Insets(0,0,0,0), 
                                        0, 
                                        0));

        // Advance row
        rowCounter.setRowIndex(rowCounter.getRowIndex() + 1);
        
        // Register with the button group
        buttonGroup.add(button);
        
        // The button joins the group, so selecting it deselects the others.
        return button;
    }

    private final SidebarRadioButton addFolderButton(File file, String icon, GridRowCounter rowCounter)
    {
        // Title comes from the file chooser, e.g. a localized folder name, falling back to the
        // plain name.
        return addVolumeButton(file, getFileDisplayName(file), icon, rowCounter);
    }

    public final FileModel getModel()
    {
        return model;
    }
    
    /**
     * Returns an empty string for null; it never returns null.
     */
    public static final String getFileDisplayName(File file)
    {
        if (file == null)
            return "";
            
        // Check name reported by the file chooser
        String name = "";
        if (fileChooser != null)
            name = fileChooser.getName(file);

        // Fall back to the file name if the chooser gives none
        if (name == null || "".equals(name))
            name = file.getName();
        
        return name;
    }
    
    public final void selectButton(int index)
    {
        // Out-of-range indexes are ignored, so nothing changes.
        if (index < 0 || index >= buttonGroup.getButtonCount())
            return;
            
        // The group enumerates buttons in the order they were added, so index 0 is the first
        // button placed.
        Enumeration radioButtonEnum = buttonGroup.getElements();
        int btnCounter = 0;
        while (radioButtonEnum.hasMoreElements())
        {
            Object btnObj = radioButtonEnum.nextElement();
            if (btnCounter != index)
            {
                btnCounter++;
                continue;
            }

            // Selecting through the group clears the previous selection.
            if (btnObj instanceof SidebarRadioButton)
                ((SidebarRadioButton)btnObj).setSelected(true);
                
            break;
        }
    }
}
