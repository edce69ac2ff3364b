// Stand-in for Socialize's StringUtils: the isEmpty check.
package com.socialize.util;

public class StringUtils {
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
