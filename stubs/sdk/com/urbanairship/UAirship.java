// Stand-in for Urban Airship's UAirship: takeOff starts no push service here.
package com.urbanairship;

import android.app.Application;

public class UAirship {
	public static void takeOff(Application application, AirshipConfigOptions options) {
	}
}
