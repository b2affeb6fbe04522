package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Handling of the Enter key.
 * 
*/
class EnterKeyHandler
extends KeyAdapter
{
    private final CommandPanel panel;

    EnterKeyHandler(CommandPanel commandpanel)
    {
        super();
        panel = commandpanel;
    }

    /**
     * keyTyped reports Enter as the character '\n'. Every other typed key goes to
     * KeyHandler.handleKey.
     */
    public final void keyTyped(KeyEvent keyevent)
    {
        // Check specifically for Enter key
        if(keyevent.getKeyChar() == '\n')
            panel.confirmInput();
        else
            KeyHandler.handleKey(keyevent);
    }
}
