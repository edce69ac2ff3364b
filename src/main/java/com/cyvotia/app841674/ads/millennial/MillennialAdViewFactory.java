/*
 * Creates an MMAdView from settings gathered by getExtras. getExtras reads the ad type, height and
 * ad tag from config and fills a MillennialExtras with them plus size metadata. triggerAdUpdate
 * requests an ad and reports success straight away. isSupported limits use to older Android
 * versions.
 */
package com.cyvotia.app841674.ads.millennial;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.ads.IAdUpdateCallback;
import com.cyvotia.app841674.ads.IAdViewFactory;
import com.cyvotia.app841674.config.SystemConfig;
import com.cyvotia.app841674.util.DisplayUtils;
import com.cyvotia.app841674.util.UIUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public class MillennialAdViewFactory implements IAdViewFactory<MillennialExtras, MMAdView> {

	@Override
	public MMAdView createAdView(final Activity parentActivity, final View parentView) {

		final MillennialExtras extras = getExtras();

		final MMAdView adview = new MMAdView(parentActivity,extras.getAppId(), extras.getAdType(),extras.getRefreshInterval(), extras.getMetaData());
		adview.setId(UIUtils.getNextViewId(parentView));
		return adview;
	}

	private MillennialExtras getExtras() {

		final MillennialExtras extras = new MillennialExtras();

		final SystemConfig sysConfig = SystemManager.getInstance().getConfigSystem().getSysConfig();
		final String type = sysConfig.getStringProperty("ads.millennial.type", "MMBannerAdBottom");
		// When the properties are unset, these fall back to 53 and to "MMBannerAdBottom".
		final int heightDip = sysConfig.getIntProperty("ads.raw.height", 53);
		final String adTag = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdTag();

		extras.setAppId(adTag);
		extras.setAdType(type);
		extras.setTestMode(true);

		final Hashtable<String, String> metaData = new Hashtable<String, String>();
		// The width is the screen width in pixels passed through DisplayUtils.getDIP; the height
		// passes the configured value through the same conversion.
		metaData.put("width", String.valueOf(DisplayUtils.getDIP(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().widthPixels)));
		metaData.put("height", String.valueOf(DisplayUtils.getDIP(heightDip)));
		extras.setMetaData(metaData);

		return extras;
	}

	@Override
	public void triggerAdUpdate(final MMAdView adView, IAdUpdateCallback callback) {
		adView.callForAd();
		// Success is reported right after callForAd returns; no load result from the view is
		// waited for here.
		if (callback != null)
		{
			callback.onAdUpdateSucceeded();
		}
	}

	@Override
	public boolean isSupported() {
		// Returns true only below Jelly Bean (API 16).
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
	}
}
