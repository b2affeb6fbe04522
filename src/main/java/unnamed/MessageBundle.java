package unnamed;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The client's messages from unnamed/messages.properties; {0}, {1}... take the arguments. A key
 * that the file lacks comes back as the key.
 */
public class MessageBundle {
	private final ResourceBundle bundle;

	public MessageBundle() {
		bundle = ResourceBundle.getBundle("unnamed.messages");
	}

	public String getMessage(String key) {
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}

	public String formatMessage(String key, Object... args) {
		String text = getMessage(key);
		return text.equals(key) ? key : MessageFormat.format(text, args);
	}
}
