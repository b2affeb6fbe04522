package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.tree.TreeNode;

/**
 * A popup menu of actions on one node of SourceSelectionDialog's tree: show remembers the node,
 * which the actions then read through getSelection.
 */
class ActionGroup extends JPopupMenu
{
    private TreeNode selection;

    final void show(Component invoker, int x, int y, TreeNode node)
    {
        selection = node;
        show(invoker, x, y);
    }

    final TreeNode getSelection()
    {
        return selection;
    }

    /** The items take the font too. */
    public final void setFont(Font font)
    {
        super.setFont(font);
        MenuElement[] items = getSubElements();
        for (int i = 0; i < items.length; i++)
            items[i].getComponent().setFont(font);
    }
}
