/*
 * Shows the bundled banner drawable in an ImageView and, on every update, reports success straight
 * away without loading anything.
 */
package com.cyvotia.app841674.ads.debug;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.ads.IAdUpdateCallback;
import com.cyvotia.app841674.ads.IAdViewFactory;

public class DebugAdViewFactory implements IAdViewFactory<Object, ImageView> {

	@Override
	public ImageView createAdView(Activity parentActivity, View parentView) {
		ImageView adView = new ImageView(parentActivity);
		adView.setImageResource(R.drawable.banner);
		return adView;
	}

	@Override
	public void triggerAdUpdate(ImageView adView, IAdUpdateCallback callback) {
		// The view is never changed here; the callback, if any, hears success synchronously before
		// this method returns.
		if (callback != null) {
			callback.onAdUpdateSucceeded();
		}
	}

	@Override
	public boolean isSupported() {
		return true;
	}
}
