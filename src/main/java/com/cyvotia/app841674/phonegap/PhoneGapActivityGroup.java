/*
 * Embeds PhoneGapActivity as a local child activity and shows its window as this group's content,
 * so it can sit inside a tab.
 */
package com.cyvotia.app841674.phonegap;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;

public class PhoneGapActivityGroup extends ActivityGroup {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Launch the new Activity
		Intent intent = new Intent(this, PhoneGapActivity.class);
		// All extras are passed on, since PhoneGapActivity reads "section" from them.
		intent.putExtras(getIntent().getExtras());
		setContentView(getLocalActivityManager().startActivity("PhoneGapActivity", intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView());
	}
}
