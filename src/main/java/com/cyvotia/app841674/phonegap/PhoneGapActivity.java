package com.cyvotia.app841674.phonegap;

import android.os.Bundle;

import com.cyvotia.app841674.util.HashUtils;
import com.phonegap.DroidGap;

/**
 * Shows the web content of one section. The launching intent must carry a "section" extra, which
 * names the asset folder to load.
 */
public class PhoneGapActivity extends DroidGap {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The section's web content lives in a folder named after the MD5 hash of its name.
		String section = getIntent().getExtras().getString("section");
		section = HashUtils.getMd5Hash(section);
		String path = "file:///android_asset/www/" + section + "/index.html";

		// Load the index.html file into Phonegap
		super.loadUrl(path);
	}
}
