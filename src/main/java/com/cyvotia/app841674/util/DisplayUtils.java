/*
 * Converts dip to pixels by screen density, truncating, so 3 at density 1.5 gives 4.
 */
package com.cyvotia.app841674.util;

import com.cyvotia.app841674.SystemManager;

public class DisplayUtils {
	public static int getDIP(int i) {
	     if (i != 0) {
	        final float scale = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;			
			return (int) (i * scale);
		}
		
		return i;
	}
}
