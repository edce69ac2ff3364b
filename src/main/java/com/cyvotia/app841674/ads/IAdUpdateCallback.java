/*
 * Callback through which an ad view reports whether its content loaded or failed.
 */
package com.cyvotia.app841674.ads;

public interface IAdUpdateCallback {
	void onAdUpdateSucceeded();
	void onAdUpdateFailed(int errorCode, String errorMessage);
}
