package unnamed;

import java.awt.event.KeyEvent;

/**
 * The rules of the login name and e-mail fields. A typed character that no login name may hold
 * is dropped; control keys such as Backspace pass.
 */
class KeyHandler
{
    static final void handleKey(KeyEvent event)
    {
        char c = event.getKeyChar();
        if (!Character.isISOControl(c) && !isLoginNameChar(c))
            event.consume();
    }

    static final void handleKeyTyped(KeyEvent event)
    {
        handleKey(event);
    }

    /**
     * Letters, digits, '.', '_' and '-'. '@' is left out: the form appends it with the domain.
     */
    static final boolean isLoginNameChar(char c)
    {
        return Character.isLetterOrDigit(c) || c == '.' || c == '_' || c == '-';
    }

    static final boolean isValidLoginName(String name)
    {
        if (name == null || name.length() == 0)
            return false;
        for (int i = 0; i < name.length(); i++)
        {
            if (!isLoginNameChar(name.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * A name, '@', and a domain with a dot inside it, with no blanks: "a@b.c" passes, "a@b" fails.
     */
    static final boolean isValidEmail(String email)
    {
        return email != null && email.matches("[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+");
    }
}
