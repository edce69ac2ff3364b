/*
 * Example: " null " trims to null, so isNull gives true; "nullx" gives false for both methods.
 */
package com.cyvotia.app841674.util;

public final class StringUtils {

	/**
	 * True for null, "" or only whitespace.
	 */
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * True when empty or the text "null".
	 */
	public static boolean isNull(String s) {
		return isEmpty(s) || s.trim().equalsIgnoreCase("null");
	}
}
