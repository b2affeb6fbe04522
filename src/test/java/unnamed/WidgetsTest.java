/*
 * Single-widget checks: a digits-only document, a label that shortens text from the front, the
 * string lookup's fallback for missing keys, and a proxy form whose mode combo turns its fields on
 * and off.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdaria.acb.ui.UIRes;

import java.io.File;

import javax.swing.SwingConstants;
import javax.swing.text.PlainDocument;

import org.junit.Test;

public class WidgetsTest {
	@Test
	public void digitsDocumentRefusesAnInsertWithANonDigit() throws Exception {
		PlainDocument doc = new DigitsDocument();
		// The whole insert holding a non-digit is refused, not just the a, so only 42 remains.
		doc.insertString(0, "12a", null);
		doc.insertString(0, "42", null);
		assertEquals("42", doc.getText(0, doc.getLength()));
	}

	@Test
	public void truncatingLabelCutsTheFrontOfATextTooWide() {
		// At 80 pixels the path must lose its front to "...", keep its tail, and still fit the
		// width.
		TruncatingLabel label = new TruncatingLabel(SwingConstants.RIGHT);
		label.setSize(80, 20);
		String text = "/home/user/some/rather/long/folder/file.txt";
		label.setText(text);
		assertTrue(label.getText().startsWith("..."));
		assertTrue(text.endsWith(label.getText().substring(3)));
		assertTrue(label.getFontMetrics(label.getFont()).stringWidth(label.getText()) <= 80);
	}

	@Test
	public void aKeyTheStringsLackComesBackAsTheKey() {
		assertEquals("NO_SUCH_KEY", UIRes.instance.getString("NO_SUCH_KEY"));
		assertEquals("Cancel", UIRes.instance.getString("CANCEL"));
	}

	@Test
	public void theProxyChoiceTogglesItsFieldsThroughItsListener() {
		Flusher form = new Flusher(new ConnectionSettings2(new File("no-such-settings-folder")));
		// Index 1 must enable the host field and password label, and index 0 must disable the host
		// and password fields.
		form.modeCombo.setSelectedIndex(1);
		assertTrue(form.hostField.isEnabled() && form.passwordLabel.isEnabled());
		form.modeCombo.setSelectedIndex(0);
		assertFalse(form.hostField.isEnabled() || form.passwordField.isEnabled());
	}
}
