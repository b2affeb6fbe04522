// Stand-in for the outside Volume Shadow Copy library's failure (com.ixdaria.obc.core.bset.file);
// a checked exception, not an IOException.
package com.ixdaria.obc.core.bset.file;

public class ShadowExpt extends Exception {
	public ShadowExpt(String message) {
		super(message);
	}
}
