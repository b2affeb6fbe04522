// Stand-in for the outside native-utility library's exception (com.ixdaria.afc.util); unchecked.
package com.ixdaria.afc.util;

public class UtilException extends RuntimeException {
	public UtilException(String message) {
		super(message);
	}

	/** The account may not log on (expired, disabled or restricted). */
	public static class AccountRestrictionException extends UtilException {
		public AccountRestrictionException(String message) {
			super(message);
		}
	}
}
