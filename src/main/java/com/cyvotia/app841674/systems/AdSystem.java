/*
 * Picks an ad view factory by the configured ad type and uses it to build and refresh ad views.
 * doOnCreate registers four factories under fixed keys. It computes the enabled flag from the
 * system config, the app config's ad type and network availability, logging each reason ads are
 * off. Both view methods read the ad type from the app config on every call, so the config system
 * must already be created.
 */
package com.cyvotia.app841674.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.ads.IAdUpdateCallback;
import com.cyvotia.app841674.ads.IAdViewFactory;
import com.cyvotia.app841674.ads.adupon.AdUponAdViewFactory;
import com.cyvotia.app841674.ads.custom.CustomAdViewFactory;
import com.cyvotia.app841674.ads.debug.DebugAdViewFactory;
import com.cyvotia.app841674.ads.millennial.MillennialAdViewFactory;
import com.cyvotia.app841674.util.ConnectionUtils;
import com.cyvotia.app841674.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public class AdSystem extends BaseSystem {

	/**
	 * Keyed by ad type string; any ad type other than "debug", "millennial", "adupon" or "custom"
	 * finds no factory.
	 */
	private final Map<String, IAdViewFactory<?, ?>> factories = new TreeMap<String, IAdViewFactory<?,?>>();
	private boolean enabled = true;

	@Override
	protected synchronized boolean doOnCreate(Context context)
			throws Exception {
		factories.put("debug", new DebugAdViewFactory());
		factories.put("millennial", new MillennialAdViewFactory());
		factories.put("adupon", new AdUponAdViewFactory());
		factories.put("custom", new CustomAdViewFactory());
		
		
		// capture the global flag first
		boolean sysEnabled = SystemManager.getInstance().getConfigSystem().getSysConfig().getBooleanProperty("ads.enabled", true);
		
		// dont show ads if none are set in the config
		int hasAdType = !StringUtils.isNull(SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType()) ? 1 : 0; 
		
		// dont show ads if the network is not available
		boolean network = ConnectionUtils.isNetworkAvailable(context);
		
		// figure out enabled state
		enabled = sysEnabled && hasAdType != 0 && network;
		
		
		// All three conditions must hold. For example, ads enabled in the system config with an ad
		// type set but no network gives false, logged as connection loss. Reasons are written only
		// at debug level.
		if (!enabled && LogSystem.getLogger().isDebugEnabled()) {
			if (!sysEnabled)
				LogSystem.getLogger().debug("Ads disabled in system level config");
			if (hasAdType == 0)
				LogSystem.getLogger().debug("Ads disabled due to empty ad type");
			if (!network)
				LogSystem.getLogger().debug("Ads disabled due to network connection loss");
		}
		
		// True even when ads are off, so the base class marks this system created and does not run
		// it again.
		return true;
	}

	@SuppressWarnings("unchecked")
	private final <T, V extends View> IAdViewFactory<T,V> getFactory(String adType) {
		// Unchecked cast; callers must use type parameters that match the registered factory. The
		// sorted map takes no null key, so an unset ad type has no factory.
		return adType == null ? null : (IAdViewFactory<T, V>) factories.get(adType);
	}
	
	public void triggerAdUpdate(View adView, IAdUpdateCallback callback) {
		String adType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
		IAdViewFactory<Object, View> factory = getFactory(adType);
		// A missing or unsupported factory only logs a warning; no update is triggered and the
		// callback is not called here.
		if (factory != null) {
			if (factory.isSupported()) {
				factory.triggerAdUpdate(adView, callback);
			} else {
				LogSystem.getLogger().warn("Ad factory for ad type [" + adType + "] not supported on this platform");
			}
		} else {
			LogSystem.getLogger().warn("No ad factory found for ad type [" + adType + "]");
		}
	}
	
	public View createAdView(Activity parentActivity, View parentView) {
		String adType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
		View view;
		IAdViewFactory<Object, View> factory = getFactory(adType);
		// An unknown or unsupported ad type yields a plain empty View in place of an ad.
		if (factory != null && factory.isSupported()) {
			LogSystem.getLogger().info("Creating ad view for " + adType);
			view = factory.createAdView(parentActivity, parentView);
		} else {
			view = new View(parentActivity);
		}
		return view;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
