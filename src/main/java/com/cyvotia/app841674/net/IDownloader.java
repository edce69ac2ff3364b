/*
 * Contract for downloaders: copy a URL into a stream and return a Result code, or open it as a
 * GetResult.
 */
package com.cyvotia.app841674.net;

import android.content.Context;

import com.cyvotia.app841674.event.IMessageCallback;

import java.io.OutputStream;

public interface IDownloader {

	int get(String url, OutputStream out, IMessageCallback callback);
	GetResult get(String url, IMessageCallback callback);
	void init(Context c);
	void destroy(Context c);
}
