/*
 * Builds and shows the dialog in one chain; the null listener means the button only dismisses it.
 * It needs a live activity to attach to.
 */
package com.cyvotia.app841674.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.cyvotia.app841674.R;

public final class DialogUtils {

	/**
	 * Shows an alert with the message and a single button that closes it.
	 */
	public static void errorDialog(Activity activity, String message) {
		new AlertDialog.Builder(activity)
				.setMessage(message)
				.setPositiveButton(R.string.outcome_dialog_single_button_caption, null)
				.show();
	}
}
