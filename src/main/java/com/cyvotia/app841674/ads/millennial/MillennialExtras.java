/*
 * Plain holder for the values MillennialAdViewFactory passes to the MMAdView constructor: app id,
 * ad type, refresh interval and metadata. It also carries a test-mode flag.
 */
package com.cyvotia.app841674.ads.millennial;

import java.util.Hashtable;

public class MillennialExtras {

	private String appId;
	private String adType;
	/**
	 * Starts at -1 and is never set by MillennialAdViewFactory, so the view built there always
	 * receives -1.
	 */
	private int refreshInterval;
	/**
	 * Null until setMetaData is called; the setter stores the given table itself and the getter
	 * returns that same table.
	 */
	private Hashtable<String, String> metaData;
	/**
	 * Defaults to false; getExtras in MillennialAdViewFactory sets it to true.
	 */
	private boolean testMode;

	/**
	 * Constructs a new instance
	 */
	public MillennialExtras() {
		refreshInterval = -1;
		testMode = false;

	}

	/**
	 * @return the appId
	 */
	public final String getAppId() {
		return appId;
	}

	/**
	 * @param appId
	 *            the appId to set
	 */
	public final void setAppId(final String appId) {
		this.appId = appId;
	}

	/**
	 * @return the adType
	 */
	public final String getAdType() {
		return adType;
	}

	/**
	 * @param adType
	 *            the adType to set
	 */
	public final void setAdType(final String adType) {
		this.adType = adType;
	}

	/**
	 * @return the refreshInterval
	 */
	public final int getRefreshInterval() {
		return refreshInterval;
	}

	/**
	 * @param refreshInterval
	 *            the refreshInterval to set
	 */
	public final void setRefreshInterval(final int refreshInterval) {
		this.refreshInterval = refreshInterval;
	}

	/**
	 * @return the metaData
	 */
	public final Hashtable<String, String> getMetaData() {
		return metaData;
	}

	/**
	 * @param metaData
	 *            the metaData to set
	 */
	public final void setMetaData(final Hashtable<String, String> metaData) {
		this.metaData = metaData;
	}

	/**
	 * @return the testMode
	 */
	public final boolean isTestMode() {
		return testMode;
	}

	/**
	 * @param testMode
	 *            the testMode to set
	 */
	public final void setTestMode(final boolean testMode) {
		this.testMode = testMode;
	}
}
