package unnamed;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Provides the ability to type only digit on a text field.
 * <br><i>This class extends PlainDocument.</i>
 */
public class DigitsDocument extends PlainDocument {
  /**
   * Inserts the specified string at the specified offset only if it consists of digits; otherwise beeps.
   * @param offset The offset into the document to insert the content
   * @param str The string to insert
   * @param set The attributes to associate with the inserted content. This may be null if no attributes are required.
   * @exception BadLocationException  the given offset is less than zero, or greater than the current length of the
   *    document
   */
  public final void insertString(int offset, String str, AttributeSet set) throws BadLocationException {
    // Only allow adding of digits
    for (int i = 0; i < str.length(); i++) {
      // One non-digit rejects the whole insertion, so a mixed paste inserts nothing.
      // Character.isDigit also accepts non-ASCII digits. A null str throws NullPointerException.
      if (!Character.isDigit(str.charAt(i))) {
        Toolkit.getDefaultToolkit().beep();
        return;
      }
    }
    super.insertString(offset, str, set);
  }
}
