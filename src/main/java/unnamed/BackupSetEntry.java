package unnamed;

import com.ixdaria.afc.crypto.lite.javax.crypto.Cipher;
import com.ixdaria.afc.crypto.lite.javax.crypto.NoSuchPaddingException;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

/**
 * The local entry of a backup set: the key its files are encrypted with and the cipher's name.
 */
public class BackupSetEntry
{
	private String fileKey = "";
	private String cipherName = null;
	private String destinationType = null;
	private String destinationPath = "";

	public final String getDestinationType() { return destinationType; }
	public final void setDestinationType(String type) { destinationType = type; }
	public final String getDestinationPath() { return destinationPath; }
	public final void setDestinationPath(String path) { destinationPath = path == null ? "" : path; }

	public final String getEncryptionKey() { return fileKey; }
	public final void setFileKey(String key) { fileKey = key == null ? "" : key; }
	public final String getCipherName() { return cipherName; }
	public final void setCipherName(String name) { cipherName = name; }

	/**
	 * The cipher that decrypts what a backup stored with this cipher ("ALGORITHM/MODE/PADDING",
	 * the algorithm alone, or "0" for none) and key, as EncryptionSetting makes it; null when the
	 * data is not encrypted.
	 */
	public final Cipher createCipher() throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, CipherSetupException
	{
		String[] code = (cipherName == null ? "" : cipherName).split("/");
		return new EncryptionSetting("0".equals(code[0]) ? "" : code[0], code.length > 1 ? code[1] : "", code.length > 2 ? code[2] : "", fileKey).createCipher(Cipher.DECRYPT_MODE);
	}
}
