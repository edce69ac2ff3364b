/*
 * Shows a web ad in a JavaScript-enabled WebView. createAdView builds the view. triggerAdUpdate
 * gets a URL from AdUponUrlBuilder and attaches a CustomAdViewClient so the callback hears the
 * first load result. It then loads the ad either as a script tag inside a small HTML page or as a
 * direct page, chosen by the app config display type.
 */
package com.cyvotia.app841674.ads.adupon;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.ads.IAdUpdateCallback;
import com.cyvotia.app841674.ads.IAdViewFactory;
import com.cyvotia.app841674.ads.custom.CustomAdViewClient;
import com.cyvotia.app841674.systems.LogSystem;
import com.cyvotia.app841674.util.WebViewFixer;
import com.socialize.util.StringUtils;

import java.security.InvalidParameterException;

public class AdUponAdViewFactory implements IAdViewFactory<Void, WebView> {
	private final AdUponUrlBuilder builder = new AdUponUrlBuilder();
	/**
	 * Holds the last URL built; every triggerAdUpdate call overwrites it.
	 */
	String url = null;

	@Override
	public WebView createAdView(final Activity parentActivity, final View parentView) {
		if (parentActivity == null) {
			throw new InvalidParameterException();
		}

		WebView adView = new WebView(parentActivity);
		WebViewFixer.fix(adView);
		WebSettings webSettings = adView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		return adView;
	}

	@Override
	public void triggerAdUpdate(final WebView adView, final IAdUpdateCallback callback) {
		url = this.builder.buildUrl(adView.getContext());

		if (adView != null && url != null) {
			if (LogSystem.getLogger().isDebugEnabled()) {
				LogSystem.getLogger().debug("Loading adupon url [" + url + "]");
			}

			if (callback != null) {
				final WebViewClient client = new CustomAdViewClient(callback, adView.getContext());
				adView.setWebViewClient( client );
			}

			// An empty or "JS" display type selects the script-wrapped page, which matches the
			// "j/" path AdUponUrlBuilder picks for the same setting. Any other value loads the URL
			// directly, in its "f/" form.
			String adUponDisplayType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdUponDisplayType();
			if (StringUtils.isEmpty(adUponDisplayType) || adUponDisplayType.equalsIgnoreCase("JS")) {
				String html = "<html><body style=\"margin:0px;padding:0px\"><div align=\"center\" style=\"margin:0px;padding:0px\">" +
						"<script src=\"" + url + "\"></script></div></body></html>"; 
				adView.loadDataWithBaseURL("", html, "text/html", "utf-8", null);
			} else {
				adView.loadUrl(url);
			}
		}
	}

	@Override
	public boolean isSupported() {
		return true;
	}
}
