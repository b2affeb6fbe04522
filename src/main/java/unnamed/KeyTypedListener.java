/*
 * Passes each typed key event to the static KeyHandler.handleKeyTyped; the panel given at
 * construction is only stored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyTypedListener extends KeyAdapter
{

    private final TextInputPanel owner;

    public final void keyTyped(KeyEvent event)
    {
        KeyHandler.handleKeyTyped(event);
    }

    KeyTypedListener(TextInputPanel panel)
    {
        owner = panel;
    }
}
