/*
 * Builds the section screen: a window with no title bar and one tab that hosts
 * PhoneGapActivityGroup, which in turn embeds the web content for the section named in the
 * intent's "section" extra. When the ad system is enabled, an ad view is created, and it is added
 * to the ad_marker layout only after its update succeeds. The same ad view goes to the section
 * list's click listener, which asks for a new ad on each pick, and onDestroy detaches and releases
 * it.
 */
package com.cyvotia.app841674.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.ads.IAdUpdateCallback;
import com.cyvotia.app841674.section.Sections;
import com.cyvotia.app841674.systems.LogSystem;

public class PhoneGapTabActivity extends TabActivity {
	private View adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView, because Android rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phonegap_view);
		getWindow().setWindowAnimations(0);

		// Obtain the section name.
		String section = getIntent().getExtras().getString("section");
		if (section != null) {
			TextView sliderText = (TextView) findViewById(R.id.slider_text);
			sliderText.setText(section);
		}

		// Launch the Activity Group
		TabHost tabHost = getTabHost();
		Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
		// The extras go to the group so that "section" reaches PhoneGapActivity through it; the
		// launching intent must carry extras, or getString above fails first.
		intent.putExtras(getIntent().getExtras());
		TabHost.TabSpec spec = tabHost.newTabSpec("PhoneGapActivityGroup").setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon)).setContent(intent);
		tabHost.addTab(spec);
		tabHost.setCurrentTab(0);

		// Request the ad for this Activity.
		final LinearLayout marker = (LinearLayout) findViewById(R.id.ad_marker);
		if (SystemManager.getInstance().getAdSystem().isEnabled()) {
			adView = SystemManager.getInstance().getAdSystem().createAdView(this, marker);
			IAdUpdateCallback callback = new IAdUpdateCallback() {
				@Override
				public void onAdUpdateSucceeded() {
					marker.addView(adView);
					marker.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAdUpdateFailed(int errorCode, String error) {
					LogSystem.getLogger().warn("Failed to retrieve ad.  Code [" + errorCode + "], Msg [" + error + "]");
				}
			};
			SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView, callback);
		}

		// Initialize the sections for this Activity.
		PhoneGapSectionOnClickListener listener = new PhoneGapSectionOnClickListener(this, adView);
		Sections.initSections(this, listener);
	}

	@Override
	protected void onDestroy() {
		// Detach before destroying a WebView ad, and finish this before super.onDestroy. An ad whose
		// update never succeeded was never added, so it has no parent.
		if (adView != null) {
			ViewGroup parent = (ViewGroup) adView.getParent();
			if (parent != null) {
				parent.removeView(adView);
			}
			if (adView instanceof WebView) {
				((WebView) adView).destroy();
			}
			adView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back finishes this activity directly, with the transition animation turned off.
		finish();
		overridePendingTransition(0, 0);
	}
}
