// Stand-in for the outside crypto library's javax.crypto copy (com.ixdaria.afc.crypto.lite.javax.crypto).
package com.ixdaria.afc.crypto.lite.javax.crypto;

import java.security.GeneralSecurityException;

public class NoSuchPaddingException extends GeneralSecurityException {
	public NoSuchPaddingException(String message) {
		super(message);
	}
}
