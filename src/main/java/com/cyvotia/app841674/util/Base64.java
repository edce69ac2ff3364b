/*
 * Delegates to the platform encoder; NO_WRAP keeps long output free of line breaks.
 */
package com.cyvotia.app841674.util;

public final class Base64 {

	/**
	 * Standard Base64 on one line.
	 */
	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}
}
