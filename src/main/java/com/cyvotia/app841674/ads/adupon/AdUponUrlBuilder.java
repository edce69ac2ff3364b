/*
 * Assembles the ad request URL as slash-separated segments from system config, app config and
 * device values, plus the current location when one is known. The display type chooses the "j/" or
 * "f/" path, and AdUponAdViewFactory relies on that same setting when deciding how to load the
 * URL. For example, with the "JS" type the result is the base, then "j/", the network id, the site
 * id, "/0/w.320/h.50/", then the d., mmn., rn., aid. and app. segments and a closing slash.
 */
package com.cyvotia.app841674.ads.adupon;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.config.AppConfig;
import com.cyvotia.app841674.config.SystemConfig;
import com.cyvotia.app841674.systems.LocationSystem;
import com.socialize.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AdUponUrlBuilder {

	public String buildUrl(final Context context) {
		final SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
		final AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();

		final StringBuilder builder = new StringBuilder();

		// The base comes from the ads.adupon.url property, with a built-in default when it is
		// unset.
		builder.append(sysConfig.getProperty("ads.adupon.url", "http://adproxy.mobi/mproxy/"));

		final String adUponDisplayType = appConfig.getAdUponDisplayType();
		if (StringUtils.isEmpty(adUponDisplayType) || adUponDisplayType.equalsIgnoreCase("JS")) {
			builder.append("j/");
		} else {
			builder.append("f/");
		}
		builder.append(sysConfig.getProperty("ads.adupon.network.id"));
		builder.append("/");
		builder.append(sysConfig.getProperty("ads.adupon.site.id"));
		builder.append("/0/");

		builder.append("w.320/");
		builder.append("h.50/");

		builder.append("d.");
		builder.append(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		builder.append("/");

		builder.append("mmn.");
		builder.append(Build.DEVICE);
		builder.append("/");

		builder.append("rn.");
		// A fresh random value on each call makes successive request URLs differ.
		builder.append(String.valueOf(Math.random()));

		final int appID = appConfig.getAppID();
		builder.append("/");
		builder.append("aid.");
		builder.append(String.valueOf(appID));

		String appName;
		// URL-encoding keeps spaces and slashes in the name from breaking the path, so "My App"
		// becomes "My+App". If UTF-8 were unsupported, the raw name is used instead.
		try {
			appName = URLEncoder.encode(appConfig.getAppName(), "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			appName = appConfig.getAppName();
		}

		builder.append("/");
		builder.append("app.");
		builder.append(appName);

		LocationSystem locationSystem = SystemManager.getInstance().getLocationSystem();
		if (locationSystem != null) {
			Location loc = locationSystem.getLocation();
			// The latitude and longitude segments are added only when a location system exists and
			// has a fix; otherwise the URL ends after the app segment.
			if (loc != null) {
				builder.append("/");
				builder.append("lt.");
				builder.append(loc.getLatitude());
				builder.append("/");
				builder.append("lg.");
				builder.append(loc.getLongitude());
			}
		}

		builder.append("/");

		return builder.toString();
	}
}
