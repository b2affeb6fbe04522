// Stand-in for the outside crypto library's javax.crypto copy (com.ixdaria.afc.crypto.lite.javax.crypto):
// hands on to the JDK's javax.crypto.CipherInputStream.
package com.ixdaria.afc.crypto.lite.javax.crypto;

import java.io.InputStream;

public class CipherInputStream extends javax.crypto.CipherInputStream {
	public CipherInputStream(InputStream in, Cipher cipher) {
		super(in, cipher.cipher);
	}
}
