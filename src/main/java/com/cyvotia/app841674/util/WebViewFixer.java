/*
 * Picks one IWebViewFix once at class load, a software layer from API 11 and otherwise a no-op,
 * and hands each WebView to it.
 */
package com.cyvotia.app841674.util;

import android.os.Build;
import android.webkit.WebView;

public class WebViewFixer {
	static IWebViewFix fixer;
	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			fixer = new Api11WebViewFix();
		} else {
			fixer = new Api7WebViewFix();
		}
	}
	
	public static void fix(WebView webView) {
		fixer.fix(webView);
	}
}
