/*
 * Strategy for adjusting a WebView, chosen by platform level in WebViewFixer.
 */
package com.cyvotia.app841674.util;

import android.webkit.WebView;

public interface IWebViewFix {
	void fix(WebView webView);
}
