package unnamed;

import javax.swing.JPanel;

/**
 * The panel that owns a KeyTypedListener, which hands the keys typed in it to KeyHandler.
 */
class TextInputPanel extends JPanel
{
}
