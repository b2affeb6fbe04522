/*
 * Builds a panel with a header on top (a bold label, or a component the caller gives) and a
 * content area below it, framed by a BoxBorder that is given this panel. setContent swaps the one
 * component shown in that area, and the colour setters store new colours for the panel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A titled box: a header, either a text or a component, over a content area that a BoxBorder
 * frames.
 */
public class TextLabel2 extends JPanel
{
    /**
     * These colours are read from the look and feel once, when the panel is built, so a later
     * change of look and feel does not update them.
     */
    protected Color textColor = UIManager.getColor("Label.foreground");
    protected Color borderColor = UIManager.getColor("controlShadow");
    protected Color highlightColor = UIManager.getColor("controlHighlight");
    protected Color shadowColor = UIManager.getColor("controlDkShadow");

    protected final JLabel headerLabel = new JLabel();
    protected final JPanel contentPanel = new JPanel(new BorderLayout());

    public TextLabel2()
    {
        // The cast picks the JComponent constructor, since a bare null would fit both the String
        // and the JComponent constructors.
        this((JComponent) null);
    }

    public TextLabel2(String text)
    {
        this((JComponent) null);
        setHeaderText(text);
    }

    /**
     * The given component stands in the header in place of a text.
     */
    public TextLabel2(JComponent header)
    {
        // The gap of 2 sets the vertical space between the header and the content area.
        super(new BorderLayout(0, 2));
        setOpaque(false);
        headerLabel.setFont(headerLabel.getFont().deriveFont(Font.BOLD));
        headerLabel.setForeground(textColor);
        // When a header component is given, headerLabel is never added, so setHeaderText and
        // setTextColor then change a label that is not shown.
        add(header != null ? header : headerLabel, BorderLayout.NORTH);
        contentPanel.setOpaque(false);
        contentPanel.setBorder(new BoxBorder(this, 5, 5, 5, 5));
        add(contentPanel, BorderLayout.CENTER);
    }

    public final void setHeaderText(String text)
    {
        headerLabel.setText(text);
    }

    public final void setContent(Component content)
    {
        // Clearing first keeps a single component in the content area; revalidate and repaint make
        // a panel that is already shown lay out and draw the new content.
        contentPanel.removeAll();
        contentPanel.add(content, BorderLayout.CENTER);
        contentPanel.revalidate();
        contentPanel.repaint();
    }

    public final void setTextColor(Color color)
    {
        textColor = color;
        headerLabel.setForeground(color);
    }

    public final void setBorderColor(Color color)
    {
        borderColor = color;
        repaint();
    }

    public final void setHighlightColor(Color color)
    {
        highlightColor = color;
    }

    public final void setShadowColor(Color color)
    {
        shadowColor = color;
    }
}
