/*
 * Creates an ad view, later triggers its ad load reporting through IAdUpdateCallback, and says
 * whether it runs here.
 */
package com.cyvotia.app841674.ads;

import android.app.Activity;
import android.view.View;

public interface IAdViewFactory<T,V extends View> {
	public V createAdView(Activity parentActivity, View parentView);

	public void triggerAdUpdate(V adView, IAdUpdateCallback callback);

	public boolean isSupported();
}
