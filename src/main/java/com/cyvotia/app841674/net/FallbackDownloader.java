package com.cyvotia.app841674.net;

import android.content.Context;

import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.event.IMessageCallback;
import com.cyvotia.app841674.systems.LogSystem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Tries primary first, then secondary when primary's code has the failure bit, except for the
 * too-large and out-of-memory codes.
 */
public class FallbackDownloader implements IDownloader {

	private IDownloader primary;
	private IDownloader secondary;
	
	public FallbackDownloader(final IDownloader primary, final IDownloader secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}
	
	public int get(String uri, OutputStream out, IMessageCallback callback) {
		// RESULT_FAIL_UNKNOWN & MASK = RESULT_FAIL, the failure pattern tested below. So an
		// exception from primary also leads to the secondary.
		int result = Result.RESULT_FAIL_UNKNOWN;
		// The primary writes to a buffer that reaches out only when it is not replaced, so bytes
		// written before a failure never precede the secondary's download.
		ByteArrayOutputStream primaryOut = new ByteArrayOutputStream();
		try {
			result = primary.get(uri, primaryOut, callback);
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
		// fall back on failure, except when the data was too large or memory ran out
		if ((result & Result.MASK) == Result.RESULT_FAIL && 
			result != Result.RESULT_FAIL_DATA_TOO_LARGE &&
			result != Result.RESULT_FAIL_OUT_OF_MEMORY
		) {
			LogSystem.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() +"] failed, falling back to [" + secondary.getClass().getSimpleName() + "]");
			// Exceptions from the secondary are not caught here.
			result = secondary.get(uri, out, callback);
		} else {
			try {
				primaryOut.writeTo(out);
			} catch (IOException ex) {
				ErrorHandler.handleException(ex);
				result = Result.RESULT_FAIL_IO_ERROR;
			}
		}
		return result;
	}

	public GetResult get(String uri, IMessageCallback callback) {
		GetResult result = new GetResult();
		result.result = Result.RESULT_FAIL_UNKNOWN;
		try {
			// The pre-filled result only matters when primary throws, and then it sends the call
			// on to the secondary.
			result = primary.get(uri, callback);
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
		if ((result.result & Result.MASK) == Result.RESULT_FAIL && 
			result.result != Result.RESULT_FAIL_DATA_TOO_LARGE &&
			result.result != Result.RESULT_FAIL_OUT_OF_MEMORY
		) {
			LogSystem.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() +"] failed, falling back to [" + secondary.getClass().getSimpleName() + "]");
			result = secondary.get(uri, callback);
		}
		return result;
	}

	/**
	 * Both delegates are initialized and destroyed together, whether or not the secondary is ever
	 * used.
	 */
	public void init(Context context) {
		primary.init(context);
		secondary.init(context);		
	}

	public void destroy(Context context) {
		primary.destroy(context);
		secondary.destroy(context);
	}		
}
