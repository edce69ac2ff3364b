/*
 * Web client that turns an ad WebView's first load outcome into exactly one IAdUpdateCallback
 * call. It also sends every link the user follows to an outside ACTION_VIEW activity instead of
 * loading it in the WebView.
 */
package com.cyvotia.app841674.ads.custom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app841674.ads.IAdUpdateCallback;
import com.cyvotia.app841674.error.ErrorHandler;

public class CustomAdViewClient extends WebViewClient {
	private final IAdUpdateCallback callback;
	private final Context activityContext;
	/**
	 * Whichever of page finish or load error comes first sets this flag, so the callback fires
	 * once and later finishes or errors are ignored.
	 */
	boolean isBasicDataLoaded = false;

	public CustomAdViewClient(IAdUpdateCallback callback, Context activityContext) {
		this.callback = callback;
		this.activityContext = activityContext;
	}

	@Override
	public boolean shouldOverrideUrlLoading (WebView view, String url) {
        final Intent intentToPass = new Intent(Intent.ACTION_VIEW, Uri.parse(url)); 
        try {
            activityContext.startActivity(intentToPass);
        } catch (ActivityNotFoundException e) {
            ErrorHandler.handleException(e);
        }
		// Returning true keeps the WebView on the ad, even when no activity could open the link.
		return true;
	}
    @Override
    public void onPageFinished(final WebView view, final String url) {
        if (!this.isBasicDataLoaded) {
            this.isBasicDataLoaded = true;
            this.callback.onAdUpdateSucceeded();
        }
    }	

    @Override
    public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
        if (!this.isBasicDataLoaded) {
            this.isBasicDataLoaded = true;
            this.callback.onAdUpdateFailed(errorCode, description);
        }
    }

}
