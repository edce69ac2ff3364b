package com.cyvotia.app841674.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app841674.config.Section;
import com.cyvotia.app841674.section.SectionOnClickListener;

/**
 * Instead of navigating through the HistorySystem, this listener hands the chosen position back to
 * the activity that started the PhoneGap screen.
 */
public class PhoneGapSectionOnClickListener extends SectionOnClickListener {
	public PhoneGapSectionOnClickListener(Activity source, View ad) {
		super(source, ad);
	}
	
	@Override
	protected void goToSection(Section section, int position) {
		// Return the chosen position to the caller and close without animation. It is offset by
		// RESULT_FIRST_USER, so that position 0 is not RESULT_CANCELED.
		source.setResult(Activity.RESULT_FIRST_USER + position);
		source.finish();
		// Must follow finish() to suppress the exit animation.
		source.overridePendingTransition(0, 0);
	}
}
