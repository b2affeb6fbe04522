// Stand-in for the outside crypto library's javax.crypto copy (com.ixdaria.afc.crypto.lite.javax.crypto):
// hands on to the JDK's javax.crypto.Cipher.
package com.ixdaria.afc.crypto.lite.javax.crypto;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

public class Cipher {
	public static final int ENCRYPT_MODE = javax.crypto.Cipher.ENCRYPT_MODE;
	public static final int DECRYPT_MODE = javax.crypto.Cipher.DECRYPT_MODE;

	final javax.crypto.Cipher cipher;

	private Cipher(javax.crypto.Cipher cipher) {
		this.cipher = cipher;
	}

	/** transformation as for javax.crypto, e.g. "AES/CBC/PKCS5Padding". */
	public static final Cipher getInstance(String transformation) throws NoSuchAlgorithmException, NoSuchPaddingException {
		try {
			return new Cipher(javax.crypto.Cipher.getInstance(transformation));
		} catch (javax.crypto.NoSuchPaddingException e) {
			throw new NoSuchPaddingException(e.getMessage());
		}
	}

	public final void init(int mode, Key key) throws InvalidKeyException {
		cipher.init(mode, key);
	}

	public final void init(int mode, Key key, AlgorithmParameterSpec params) throws InvalidKeyException, InvalidAlgorithmParameterException {
		cipher.init(mode, key, params);
	}
}
