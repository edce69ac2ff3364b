/*
 * Opens downloads with java.net.URLConnection. Each get opens the connection on a new thread and
 * waits up to 20 seconds on a latch. Success returns the input stream, but totalBytes stays -1, so
 * AbstractDownloader reports progress in kilobytes rather than percent. init and destroy do
 * nothing, and the callback is not used in this class.
 */
package com.cyvotia.app841674.net;

import android.content.Context;

import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.event.IMessageCallback;
import com.cyvotia.app841674.systems.LogSystem;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ConnectTimeoutException;

public class URLDownloader extends AbstractDownloader {
	
	/**
	 * Milliseconds (20000 = 20 seconds), applied to each connection before it opens.
	 */
	private int connectionTimeout = 20000;
	private int readTimeout = 20000;
		
	public URLDownloader(Context context) {
		super(context);
	}
	
	public void init(Context c) {
	}
	
	public void destroy(Context c) {
	}
	
	public GetResult get(final String url, final IMessageCallback callback) {
		final GetResult result = new GetResult();
		final CountDownLatch latch = new CountDownLatch(1);
		new Thread() {
			public void run() {
				try {
					LogSystem.getLogger().info("Opening URL [" + url + "]");					
					final URL u = new URL(url);
					URLConnection connection = u.openConnection();
					connection.setConnectTimeout(connectionTimeout);
					connection.setReadTimeout(readTimeout);
					// getInputStream makes the connection and throws on failure, so success is set
					// only once a stream exists.
					result.stream = connection.getInputStream();
					result.result = Result.RESULT_SUCCESS;
				} catch (MalformedURLException ex) {
					ErrorHandler.handleSimpleWarning("Invalid URL " + url, ex);
					result.result = Result.RESULT_FAIL_INVALID_URL;				
				} catch (ConnectTimeoutException ex) {
					ErrorHandler.handleSimpleWarning("Connection timeout " + url, ex);
					result.result = Result.RESULT_FAIL_TIMEOUT;				
				} catch (FileNotFoundException ex) {
					// HttpURLConnection throws this for a 404 response.
					ErrorHandler.handleSimpleWarning("Resource not found " + url, ex);
					result.result = Result.RESULT_FAIL_NOT_FOUND;					
				} catch (IOException ex) {
					ErrorHandler.handleSimpleWarning("Connection failure " + url, ex);
					result.result = Result.RESULT_FAIL_IO_ERROR;	
				} finally {
					// Unchecked exceptions still release the latch, leaving result.result at its
					// default of 0.
					latch.countDown();
				}
			}
		}.start();
		
		try {			
			// A fixed 20-second wait, separate from the two timeouts above.
			if (!latch.await(20L, TimeUnit.SECONDS)) {
				ErrorHandler.handleSimpleWarning("Timeout waiting for data from " + url, null);
				result.result = Result.RESULT_FAIL_TIMEOUT;
			}
		} catch (InterruptedException e) {
			ErrorHandler.handleSimpleWarning("Timeout waiting for data from " + url, e);
			result.result = Result.RESULT_FAIL_TIMEOUT;
		}
		return result;
	}
	
	/**
	 * Gets the connectionTimeout
	 * 
	 * @return the connectionTimeout
	 */
	public final int getConnectionTimeout() {
		return connectionTimeout;
	}

	/**
	 * Sets the connectionTimeout
	 * 
	 * @param connectionTimeout
	 *            the connectionTimeout to set
	 */
	public final void setConnectionTimeout(int connectionTimeout) {
		// Takes effect on the next get, since each get reads the field when it configures its
		// connection.
		this.connectionTimeout = connectionTimeout;
	}

	/**
	 * Gets the readTimeout
	 * 
	 * @return the readTimeout
	 */
	public final int getReadTimeout() {
		return readTimeout;
	}

	/**
	 * Sets the readTimeout
	 * 
	 * @param readTimeout
	 *            the readTimeout to set
	 */
	public final void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
}
