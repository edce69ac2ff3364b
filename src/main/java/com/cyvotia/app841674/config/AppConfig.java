/*
 * Plain holder for the parsed application configuration. AssetJSONConfigLoader.parse, in the same
 * package, writes the package-private fields directly, and the rest of the app reads them through
 * the final getters. Keys absent from the JSON leave the defaults of the opt getters in place.
 */
package com.cyvotia.app841674.config;

import java.util.Map;

/**
 * The application configuration, filled in by the JSON config loaders.
 */
public class AppConfig {

	String appName;
	int appID;
	String buildID;
	String version;
	String user;
	/**
	 * Not taken from the JSON: parse fills it with the device's Settings.Secure.ANDROID_ID.
	 */
	String deviceID;
	String cyvotiaHost;
	String adType;
	String adTag;
	String adUponDisplayType;
	boolean allowUntrustedSslCertificates;
	String urbanAirshipKey;
	String urbanAirshipSecret;
	boolean socializeEnabled;
	String socializeConsumerKey;
	String socializeConsumerSecret;
	String facebookAppId;
	/**
	 * Holds descriptionTitleColor both as a parsed colour and as the raw string that is inserted
	 * into HTML.
	 */
	Theme theme;
	/** Keyed by url, in config order. */
	Map<String, Section> sections;
	/**
	 * Null when no section's name equals the config's homeSection value.
	 */
	Section homeSection;

	public final String getAppName() {
		return appName;
	}

	public final int getAppID() {
		return appID;
	}

	public final String getBuildID() {
		return buildID;
	}

	public final String getVersion() {
		return version;
	}

	public final String getUser() {
		return user;
	}

	public final String getDeviceID() {
		return deviceID;
	}

	public final String getCyvotiaHost() {
		return cyvotiaHost;
	}

	public final String getAdType() {
		return adType;
	}

	public final String getAdTag() {
		return adTag;
	}

	public final String getAdUponDisplayType() {
		return adUponDisplayType;
	}

	public final boolean getAllowUntrustedSslCertificates() {
		return allowUntrustedSslCertificates;
	}

	public final String getUrbanAirshipKey() {
		return urbanAirshipKey;
	}

	public final String getUrbanAirshipSecret() {
		return urbanAirshipSecret;
	}

	public final boolean isSocializeEnabled() {
		return socializeEnabled;
	}

	public final String getSocializeConsumerKey() {
		return socializeConsumerKey;
	}

	public final String getSocializeConsumerSecret() {
		return socializeConsumerSecret;
	}

	public final String getFacebookAppId() {
		return facebookAppId;
	}

	public final Theme getTheme() {
		return theme;
	}

	public final Map<String, Section> getSections() {
		return sections;
	}

	public final Section getHomeSection() {
		return homeSection;
	}
}
