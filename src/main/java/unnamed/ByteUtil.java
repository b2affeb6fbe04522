package unnamed;

import java.util.Base64;

public class ByteUtil {
	/** The bytes of a Base64 text. */
	public static final byte[] decode(String base64) {
		return Base64.getDecoder().decode(base64);
	}
}
