/*
 * Probes ids 1, 2, 3 and upward; if ids 1 and 2 are taken it returns 3, even when higher ids are
 * free.
 */
package com.cyvotia.app841674.util;

import android.view.View;

public final class UIUtils {

	/**
	 * Returns the lowest positive id that no view under parent (parent included) uses.
	 */
	public static int getNextViewId(View parent) {
		int id = 1;
		while (parent.findViewById(id) != null) {
			id++;
		}
		return id;
	}
}
