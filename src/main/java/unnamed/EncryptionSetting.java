package unnamed;

import com.ixdaria.afc.crypto.lite.javax.crypto.Cipher;
import com.ixdaria.afc.crypto.lite.javax.crypto.NoSuchPaddingException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * How a backup set's files are encrypted: algorithm, mode, padding and key.
 */
public class EncryptionSetting
{
	private final String algorithm;
	private final String mode;
	private final String padding;
	private final String key;

	public EncryptionSetting(String algorithm, String mode, String padding, String key)
	{
		this.algorithm = algorithm;
		this.mode = mode;
		this.padding = padding;
		this.key = key;
	}

	/**
	 * The setting of a new set: encrypted or not (an encrypted set takes AES/CBC/PKCS5Padding),
	 * and whether the given key is the user's own; any other set has no key.
	 */
	public EncryptionSetting(boolean encrypted, boolean ownKey, String key)
	{
		this(encrypted ? "AES" : "", encrypted ? "CBC" : "", encrypted ? "PKCS5Padding" : "", encrypted && ownKey ? key : "");
	}

	public final String getAlgorithm() { return algorithm; }
	public final String getMode() { return mode; }
	public final String getPadding() { return padding; }
	public final String getKey() { return key; }

	private static boolean isEmpty(String s) { return s == null || "".equals(s); }

	/**
	 * The cipher as the files are sent with it: "ALGORITHM/MODE/PADDING" (or the algorithm alone
	 * when no mode is set), "0" when the set has no algorithm or no key.
	 */
	public final String getAlgorithmCode()
	{
		if (isEmpty(algorithm) || isEmpty(key)) return "0";
		return isEmpty(mode) ? algorithm : algorithm + "/" + mode + "/" + (isEmpty(padding) ? "NoPadding" : padding);
	}

	/**
	 * A cipher of this setting for the given mode (Cipher.ENCRYPT_MODE or DECRYPT_MODE), or null
	 * when files are not encrypted. The key's bytes are the start of the SHA-256 of the key text
	 * (16 for AES and Blowfish, 24 for DESede, 8 for DES); a chained mode's IV is the start of the
	 * MD5 of the key text.
	 */
	public final Cipher createCipher(int cipherMode) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, CipherSetupException
	{
		String code = getAlgorithmCode();
		if ("0".equals(code)) return null;
		Cipher cipher = Cipher.getInstance(code);
		byte[] text = key.getBytes(StandardCharsets.UTF_8);
		int keyLength = "DESede".equalsIgnoreCase(algorithm) ? 24 : "DES".equalsIgnoreCase(algorithm) ? 8 : 16;
		SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(text), keyLength), algorithm);
		if (isEmpty(mode) || "ECB".equalsIgnoreCase(mode))
		{
			cipher.init(cipherMode, spec);
			return cipher;
		}
		try
		{
			int ivLength = "AES".equalsIgnoreCase(algorithm) ? 16 : 8;
			cipher.init(cipherMode, spec, new IvParameterSpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(text), ivLength)));
		}
		catch (GeneralSecurityException e)
		{
			throw new CipherSetupException("[EncryptionSetting.createCipher] " + code + ": " + e.getMessage());
		}
		return cipher;
	}
}
