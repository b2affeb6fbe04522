package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EmptyBorder;

/**
 * A custom radio button that looks like the Mac OSX Finder Sidebar buttons.
 *
 */
public class SidebarRadioButton extends JRadioButton
{
    // Colors for control
    protected Color         accentColor     = new Color(0x10, 0x7c, 0xd8);
    /**
     * Four pixels of left and right padding keep the icon off the edges.
     */
    protected Insets        margin          = new Insets(1, 4, 1, 4);
    protected EmptyBorder   emptyBorder     = new EmptyBorder(0, 0, 0, 0);
    /**
     * Shown only while selected; it is swapped with emptyBorder in setSelectedAppearance.
     */
    protected AbstractBorder selectedBorder  = new DividerBorder(this);
    /**
     * Tracks only the drawn state set by setSelectedAppearance; it is separate from the button
     * model's selection.
     */
    protected boolean       selected        = false;
    /**
     * Remembers the caller's color so deselecting can restore it after the forced white.
     */
    protected Color         textColor       = Color.black;
    protected Icon          normalIcon      = null;
    protected Icon          selectedIcon    = null;
    protected String        path            = "";
    protected FileModel     model           = null; // Data binding

    /**
     * Loaded once per class and shared by every button.
     */
    protected static final Image backgroundImage = new ImageIcon(SidebarRadioButton.class
                    .getResource("/images/mac_Sidebar-bg.gif")).getImage();
                    
    /**
     * Constructs a new SidebarRadioButton.
     */
    public SidebarRadioButton()
    {
        super();
        initComponents();
    }

    public SidebarRadioButton(String name, Icon unselIcon, Icon selIcon, String path_, FileModel model_)
    {
        super(name, unselIcon);
        normalIcon = unselIcon;
        selectedIcon = selIcon;
        path = path_;
        model = model_;
        initComponents();
    }

    /**
     * A setup failure is printed, not thrown, so construction always completes.
     */
    private final void initComponents()
    {
        try
        {
            configureDefaults();
            configureListeners();
        } catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    private final void configureDefaults()
    {
        // Force background image to be seen through
        // for non-selected buttons
        setOpaque(false);

        // Do not fill the content area
        setContentAreaFilled(false);

        // Hide focus rect
        setFocusPainted(false);

        // Set default alignment
        setHorizontalAlignment(SwingConstants.LEFT);
    }

    private final void configureListeners()
    {
        // Start without a selection border
        setBorder(emptyBorder);

        // Track changes to model
        this.addChangeListener(new SelectionListener(this));
    }

    /**
     * Both overloads return the shared margin object; changing it changes the padding.
     */
    public final Insets getInsets()
    {
        return margin;
    }

    public final Insets getInsets(Insets insets)
    {
        return margin;
    }
    
    /**
     * Paints the button, with the selection background when selected.
     */
    protected final void paintComponent(Graphics g)
    {
        // Examine selection state
        if (selected)
        {
            // Draw selected background
            Dimension size = getSize();
            // The image is stretched to the button and inset one pixel at top and bottom: a
            // 20-pixel-high button fills rows 1 to 18.
            g.drawImage(backgroundImage, 0, 1, size.width, size.height - 2, this);
        }
        
        // Called last so the icon and text draw on top of the background.
        super.paintComponent(g);
    }

    /**
     * While selected, the new color shows at once. Deselecting then returns to the new color, not
     * white.
     */
    public final void setForeground(Color color)
    {
        super.setForeground(color);
        textColor = color;
    }
    
    /**
     * Calls the parent setForeground directly, so the forced white does not overwrite textColor.
     */
    protected final void setSelectedAppearance(boolean s)
    {
        selected = s;

        if (selected)
        {
            // Selected: toggle foreground color
            super.setForeground(Color.white);

            // Selected: toggle to selected icon
            if (selectedIcon != null)
                super.setIcon(selectedIcon);
            
            // Selected: toggle to selection background border
            setBorder(selectedBorder);
        }
        else
        {
            // Unselected: toggle to regular foreground color
            super.setForeground(textColor);

            // Unselected: toggle to normal icon
            if (normalIcon != null)
                super.setIcon(normalIcon);
                
            // Unselected: toggle to empty border
            setBorder(emptyBorder);
        }
    }
}
