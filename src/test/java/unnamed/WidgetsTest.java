package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixdaria.acb.ui.UIRes;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.text.PlainDocument;

import org.junit.Test;

public class WidgetsTest {
	@Test
	public void digitsDocumentRefusesAnInsertWithANonDigit() throws Exception {
		PlainDocument doc = new DigitsDocument();
		doc.insertString(0, "12a", null);
		doc.insertString(0, "42", null);
		assertEquals("42", doc.getText(0, doc.getLength()));
	}

	@Test
	public void truncatingLabelCutsTheFrontOfATextTooWide() {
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
		assertEquals("NO_SUCH_KEY", UIRes.X.Sj("NO_SUCH_KEY"));
		assertEquals("Cancel", UIRes.instance.getString("CANCEL"));
	}

	@Test
	public void typingAnAddressEnablesItsButton() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				AddressBar bar = new AddressBar();
				assertFalse(bar.actionButton.isEnabled());
				bar.textField.setText("http://localhost/");
				assertTrue(bar.actionButton.isEnabled());
				bar.textField.setText("");
				assertFalse(bar.actionButton.isEnabled());
			}
		});
	}

	@Test
	public void aMessageDialogShowsItsTextFromTheStrings() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				JFrame owner = new JFrame("Owner");
				MessageDialog dialog = new MessageDialog(owner, UIRes.DEFAULT.getString("CANT_CONNECT"), 0);
				dialog.setModal(false);
				dialog.setVisible(true);
				try {
					assertTrue(dialog.isShowing());
					assertTrue(holdsLabel(dialog, "Cannot connect to the backup server."));
				} finally {
					dialog.dispose();
					owner.dispose();
				}
			}
		});
	}

	private static boolean holdsLabel(Container container, String text) {
		for (Component c : container.getComponents()) {
			if (c instanceof JLabel && text.equals(((JLabel) c).getText()))
				return true;
			if (c instanceof Container && holdsLabel((Container) c, text))
				return true;
		}
		return false;
	}
}
