/*
 * Shows a locally bundled HTML ad tag in a JavaScript-enabled WebView. triggerAdUpdate attaches a
 * CustomAdViewClient when a callback is given, so the callback learns the first load result, then
 * loads the asset.
 */
package com.cyvotia.app841674.ads.custom;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app841674.ads.IAdUpdateCallback;
import com.cyvotia.app841674.ads.IAdViewFactory;
import com.cyvotia.app841674.util.WebViewFixer;

import java.security.InvalidParameterException;

public class CustomAdViewFactory implements IAdViewFactory<Object, WebView>
{
	public static final String CUSTOM_AD_URL = "file:///android_asset/custom_ad_tag.html";

	@Override
	public WebView createAdView(final Activity parentActivity, final View parentView)
	{
		if(parentActivity == null)
		{
			throw new InvalidParameterException();
		}

		WebView adView = new WebView(parentActivity);
		WebViewFixer.fix(adView);
		WebSettings webSettings = adView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		return adView;
	}

	@Override
	public void triggerAdUpdate(final WebView adView, final IAdUpdateCallback callback)
	{
		// A null view fails fast with InvalidParameterException rather than with a later
		// NullPointerException from getContext.
		if(adView == null)
		{
			throw new InvalidParameterException();
		}

		// With no callback, the existing web client is left in place, so a CustomAdViewClient from
		// an earlier call stays attached.
		if (callback != null)
		{
			final WebViewClient client = new CustomAdViewClient(callback, adView.getContext());
			adView.setWebViewClient( client );
		}
		adView.loadUrl(CUSTOM_AD_URL);
	}

	@Override
	public boolean isSupported() {
		return true;
	}

}
