// Stand-in for Urban Airship's AirshipConfigOptions: the push settings handed to UAirship.takeOff.
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {
	public String transport;
	public String productionAppKey;
	public String productionAppSecret;
	public boolean iapEnabled;
	public boolean inProduction;

	public static AirshipConfigOptions loadDefaultOptions(Context context) {
		// Unlike Urban Airship, reads no airshipconfig.properties asset.
		return new AirshipConfigOptions();
	}
}
