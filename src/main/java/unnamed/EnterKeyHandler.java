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

    EnterKeyHandler(CommandPanel panel)
    {
        super();
        this.panel = panel;
    }

    /**
     * keyTyped reports Enter as the character '\n'. Every other typed key goes to
     * KeyHandler.handleKey.
     */
    public final void keyTyped(KeyEvent event)
    {
        // Check specifically for Enter key
        if(event.getKeyChar() == '\n')
            panel.confirmInput();
        else
            KeyHandler.handleKey(event);
    }
}
