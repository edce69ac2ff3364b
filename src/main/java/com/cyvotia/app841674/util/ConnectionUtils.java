/*
 * Static network helpers: connectivity from ConnectivityManager, airplane mode from the system
 * settings, a status-code check and an HTTP client builder. Each method stands alone and keeps no
 * state.
 */
package com.cyvotia.app841674.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.cyvotia.app841674.error.ErrorHandler;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ConnectionUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, which counts as unavailable;
		// a network that exists but is still connecting also gives false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	@SuppressWarnings("deprecation")
	public static boolean isAirplaneModeOn(Context context) {
		// The setting reads 0 when off and defaults to 0 when absent, so any non-zero value means
		// on. The suppression covers Settings.System's deprecated copy of this key.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * True for a 2xx HTTP status.
	 */
	public static boolean verifyRawResponseSuccess(int statusCode) {
		// Example: 204 gives true, while 199 and 300 give false.
		return statusCode >= 200 && statusCode < 300;
	}

	/**
	 * A client that trusts every certificate and host name. Android's own SSLSocketFactory (the
	 * one the platform, and android-all, puts first) carries the all-trusting SSL context.
	 */
	public static HttpClient createHttpClientThatAcceptsAnySslCertificate() {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			TrustManager trustAll = new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			};
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[] { trustAll }, null);
			SSLSocketFactory factory = new SSLSocketFactory(sslContext.getSocketFactory());
			factory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
			client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", factory, 443));
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return client;
	}
}
