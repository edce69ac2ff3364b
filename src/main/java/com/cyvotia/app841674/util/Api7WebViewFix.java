/*
 * Leaves the WebView unchanged; WebViewFixer picks it below API level 11.
 */
package com.cyvotia.app841674.util;

import android.webkit.WebView;

public class Api7WebViewFix implements IWebViewFix {

	@Override
	public void fix(WebView view) {
		// NOOP
	}
}
