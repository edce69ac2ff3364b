/*
 * Package-prefixed key strings for a URL and an untrusted-SSL-certificate flag.
 */
package com.cyvotia.app841674;

public final class UiExtra {

    private UiExtra() {
    }
    
    public final static String URL = "com.cyvotia.app841674.UiExtra.URL";
    public final static String ALLOW_UNTRUSTED_SSL_CERTIFICATES = "com.cyvotia.app841674.UiExtra.ALLOW_UNTRUSTED_SSL_CERTIFICATES";
}
