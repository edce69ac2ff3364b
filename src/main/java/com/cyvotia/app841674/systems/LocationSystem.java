/*
 * Wraps the platform LocationManager. doOnCreate fetches the service from the context and reports
 * success, and getLocation then reads from it. getLocation therefore needs doOnCreate to have run
 * first.
 */
package com.cyvotia.app841674.systems;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class LocationSystem extends BaseSystem {

	private LocationManager locationManager;

	@Override
	protected boolean doOnCreate(Context context) throws Exception {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return true;
	}

	/**
	 * The newest last known location of the enabled providers, or null when there is none.
	 */
	public final Location getLocation() {
		Location last = null;
		// getProviders(true) lists enabled providers only; their cached fixes are compared by
		// time, and on a tie the fix seen first is kept.
		for (String provider : locationManager.getProviders(true)) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null && (last == null || location.getTime() > last.getTime())) {
				last = location;
			}
		}
		return last;
	}
}
