/*
 * Opens downloads with Apache HttpClient. init builds shared parameters and a thread-safe
 * connection manager, and get hands both to a new client. get runs the request on its own thread
 * and waits up to 20 seconds on a latch. Only a 200 response whose content length is positive and
 * within the size limit yields a stream. Other responses map to Result codes and abort the
 * request. Because get uses manager and httpParameters, init must run first, and destroy shuts the
 * manager down.
 */
package com.cyvotia.app841674.net;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.config.SystemConfig;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.event.IMessageCallback;
import com.cyvotia.app841674.systems.LogSystem;
import com.cyvotia.app841674.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientDownloader extends AbstractDownloader {

	private HttpParams httpParameters;
	/**
	 * Static, so every instance shares it; each init replaces it, and destroy shuts down whichever
	 * manager was set last.
	 */
	private static ThreadSafeClientConnManager manager;
	
	public HttpClientDownloader(Context context) {
		super(context);
	}
	
	public void init(Context c) {
		httpParameters = new BasicHttpParams();
		HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);		

		// Both timeouts are in milliseconds and default to 10000 when the config lacks the key.
		int connectionTimeout = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("net.connection.timeout", 10000);
		int socketTimeout = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("net.data.timeout", 10000);
		
		SchemeRegistry supportedSchemes = new SchemeRegistry();
		supportedSchemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// The "feed" scheme is served over plain sockets on port 80, the same as http.
		supportedSchemes.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));		
		supportedSchemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		manager = new ThreadSafeClientConnManager(httpParameters, supportedSchemes);		
		// These timeouts are set after the manager is built, on the same params object that get
		// passes to each DefaultHttpClient.
		HttpConnectionParams.setConnectionTimeout(httpParameters, connectionTimeout);
		HttpConnectionParams.setSoTimeout(httpParameters, socketTimeout);
	}
	
	public void destroy(Context c) {
		// Guards against destroy being called before init.
		if (manager != null) {
			manager.shutdown();
		}
	}
	
	public GetResult get(final String url, final IMessageCallback callback) {		
		final GetResult result = new GetResult();
		// Released in finally, so the waiting caller wakes on every outcome, including exceptions.
		final CountDownLatch latch = new CountDownLatch(1);
		new Thread() {
			public void run() {
				try {
					final HttpClient client = new DefaultHttpClient(manager, httpParameters);
					// Uses the system default proxy only when a host is configured.
					if (!StringUtils.isEmpty(Proxy.getDefaultHost())) {
						HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
						LogSystem.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");		
						client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,	proxy);		
					}
					final HttpGet getter = new HttpGet(url);
					
					String userAgent = SystemConfig.getInstance().getProperty("http.user.agent");
					if (!StringUtils.isEmpty(userAgent)) {
						getter.setHeader("User-Agent", userAgent);
					}
					
					if (callback != null) {
						callback.onMessage(context.getString(R.string.net_connecting));
					}
					if (LogSystem.getLogger().isDebugEnabled()) {
						LogSystem.getLogger().debug(getClass().getSimpleName() + " Executing http get [" + url + "]");				
					}
					getter.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
					HttpResponse response = client.execute(getter);
					int statusCode = response.getStatusLine().getStatusCode();
					LogSystem.getLogger().debug("Got http response [" + statusCode + "]");
					if (statusCode == HttpStatus.SC_OK) {
						final HttpEntity entity = response.getEntity();
						long length = entity.getContentLength();
						// A 6 MiB body under the default 5 MiB limit fails here. An unknown length
						// (-1) or an empty body falls to RESULT_FAIL_BAD_FEED.
						if (length > getMaxDataSizeBytes()) {
							result.result = Result.RESULT_FAIL_DATA_TOO_LARGE;
						} else if (length <= 0) {
							result.result = Result.RESULT_FAIL_BAD_FEED;
						} else {
							result.result = Result.RESULT_SUCCESS;
							result.totalBytes = length;		
							// The caller owns this stream; AbstractDownloader.get closes it after
							// copying.
							result.stream = response.getEntity().getContent();		
						}				
					} else if (statusCode == HttpStatus.SC_NOT_FOUND) {
						result.result = Result.RESULT_FAIL_NOT_FOUND;
					} else {
						result.result = Result.RESULT_FAIL_UNKNOWN;
					}
					// The stream is null on every path except success.
					if (result.stream == null) {
						// frees the pooled connection, or refused responses use up the pool
						getter.abort();
					}
				} catch (OutOfMemoryError ex) {
					// FallbackDownloader does not retry on this code.
					result.result = Result.RESULT_FAIL_OUT_OF_MEMORY;
					ErrorHandler.handleSimpleWarning("Out of memory loading image from " + url, ex);
				} catch (MalformedURLException ex) {
					ErrorHandler.handleSimpleWarning("Invalid URL " + url, ex);
					result.result = Result.RESULT_FAIL_INVALID_URL;				
				} catch (ConnectTimeoutException ex) {
					ErrorHandler.handleSimpleWarning("Connection timeout " + url, ex);
					result.result = Result.RESULT_FAIL_TIMEOUT;				
				} catch (FileNotFoundException ex) {
					ErrorHandler.handleSimpleWarning("Resource not found " + url, ex);
					result.result = Result.RESULT_FAIL_NOT_FOUND;					
				} catch (IOException ex) {
					ErrorHandler.handleSimpleWarning("Connection failure " + url, ex);
					result.result = Result.RESULT_FAIL_IO_ERROR;	
				} catch (Exception ex) {
					ErrorHandler.handleSimpleWarning("Unknown failure " + url, ex);
					result.result = Result.RESULT_FAIL_UNKNOWN;			
				} finally {
					latch.countDown();
				}
			}
		}.start();
		
		try {			
			// The 20-second wait is fixed and separate from the configured connection and socket
			// timeouts.
			if (!latch.await(20L, TimeUnit.SECONDS)) {
				ErrorHandler.handleSimpleWarning("Timeout waiting for data from " + url, null);
				result.result = Result.RESULT_FAIL_TIMEOUT;
			}
		} catch (InterruptedException e) {
			// An interrupted wait is reported as a timeout too.
			ErrorHandler.handleSimpleWarning("Timeout waiting for data from " + url, e);
			result.result = Result.RESULT_FAIL_TIMEOUT;
		}
		return result;
	}
	
}
