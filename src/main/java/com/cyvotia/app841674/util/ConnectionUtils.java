package com.cyvotia.app841674.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.cyvotia.app841674.error.ErrorHandler;

import javax.net.ssl.SSLContext;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.TrustAllStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.ssl.SSLContexts;

public final class ConnectionUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	@SuppressWarnings("deprecation")
	public static boolean isAirplaneModeOn(Context context) {
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * True for a 2xx HTTP status.
	 */
	public static boolean verifyRawResponseSuccess(int statusCode) {
		return statusCode >= 200 && statusCode < 300;
	}

	/**
	 * A client that trusts every certificate and host name. Android's own SSLSocketFactory (the
	 * one the platform, and android-all, puts first) carries the all-trusting SSL context.
	 */
	public static HttpClient createHttpClientThatAcceptsAnySslCertificate() {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			SSLContext sslContext = SSLContexts.custom().loadTrustMaterial(TrustAllStrategy.INSTANCE).build();
			SSLSocketFactory factory = new SSLSocketFactory(sslContext.getSocketFactory());
			factory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
			client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", factory, 443));
		} catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		return client;
	}
}
