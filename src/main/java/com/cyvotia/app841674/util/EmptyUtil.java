/*
 * Treats a null map the same as one with no entries.
 */
package com.cyvotia.app841674.util;

import java.util.Map;

public final class EmptyUtil {

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}
}
