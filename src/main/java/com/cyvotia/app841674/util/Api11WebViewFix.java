/*
 * Switches a WebView to a software layer, turning off hardware acceleration for it.
 */
package com.cyvotia.app841674.util;

import android.view.View;
import android.webkit.WebView;

public class Api11WebViewFix implements IWebViewFix {

	@Override
	public void fix(WebView webView) {
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	
}
