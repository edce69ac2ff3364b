/*
 * Joins an Android Address into one space-separated line for a map search, in the order feature
 * name, each address line, locality, admin area, country, skipping any field StringUtils.isNull
 * rejects.
 */
package com.cyvotia.app841674.util;

import android.location.Address;

public final class GeoUtils {
	public static final String getAddressForMaps(Address address) { 
		StringBuilder addressString = new StringBuilder();
						
		if (!StringUtils.isNull(address.getFeatureName())) {
			addressString.append(address.getFeatureName());
			addressString.append(" ");
		}
						
		// The bound is inclusive; getMaxAddressLineIndex gives -1 when there are no lines, so the
		// loop body never runs.
		for(int i=0; i<=address.getMaxAddressLineIndex(); i++) {
			if (!StringUtils.isNull(address.getAddressLine(i))) {
				addressString.append(address.getAddressLine(i));
				addressString.append(" ");
			}
		}
						
		if (!StringUtils.isNull(address.getLocality())) {
			addressString.append(address.getLocality());
			addressString.append(" ");
		}
		if (!StringUtils.isNull(address.getAdminArea())) {
			addressString.append(address.getAdminArea());
			addressString.append(" ");
		}
		if (!StringUtils.isNull(address.getCountryName())) {
			addressString.append(address.getCountryName());	
			addressString.append(" ");
		}
		
		// Trim drops the trailing space added after the last part.
		return addressString.toString().trim();
	}
}
