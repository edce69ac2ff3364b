/*
 * Routes each URL a WebView tries to load to one of four handlers, chosen by scheme prefix: audio,
 * video, map, or a catch-all link handler.
 */
package com.cyvotia.app841674.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewMediaLinkInterceptor extends WebViewClient {

    private MediaLinkInterceptorHandler audioHandler;
    private MediaLinkInterceptorHandler videoHandler;
    private MediaLinkInterceptorHandler mapHandler;
    private MediaLinkInterceptorHandler linkHandler;

    public WebViewMediaLinkInterceptor(MediaLinkInterceptorHandler audioHandler,
                                       MediaLinkInterceptorHandler videoHandler,
                                       MediaLinkInterceptorHandler mapHandler,
                                       MediaLinkInterceptorHandler linkHandler) {
        super();
        this.audioHandler = audioHandler;
        this.videoHandler = videoHandler;
        this.mapHandler = mapHandler;
        this.linkHandler = linkHandler;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String testUrl = url.toLowerCase().trim();
        if(testUrl.startsWith("playaudio://")) {
            audioHandler.handleUrl(url);
        } else if(testUrl.startsWith("playvideo://")) {
            videoHandler.handleUrl(url);
        } else if(testUrl.startsWith("showmap://")) {
            mapHandler.handleUrl(url);
        } else {
            linkHandler.handleUrl(url);
        }
        // Returning true claims every navigation, so even plain http links go to linkHandler and
        // never load in the view.
        return true;
    }
    /**
     * Callback through which each routed URL is delivered.
     */
    public interface MediaLinkInterceptorHandler {
        void handleUrl(String url);
    }
}
