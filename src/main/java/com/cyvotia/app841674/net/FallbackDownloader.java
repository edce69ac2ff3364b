package com.cyvotia.app841674.net;

import android.content.Context;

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
		// 268435712 & 0x11000000 = 0x10000000 = 268435456, the failure pattern tested below. So an
		// exception from primary also leads to the secondary.
		int result = 268435712;
		// The primary writes to a buffer that reaches out only when it is not replaced, so bytes
		// written before a failure never precede the secondary's download.
		ByteArrayOutputStream primaryOut = new ByteArrayOutputStream();
		try {
			result = primary.get(uri, primaryOut, callback);
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
		// fall back on failure, except when the data was too large or memory ran out
		if ((result & 0x11000000) == 268435456 && 
			result != 268439568 &&
			result != 268435472
		) {
			LogSystem.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() +"] failed, falling back to [" + secondary.getClass().getSimpleName() + "]");
			// Exceptions from the secondary are not caught here.
			result = secondary.get(uri, out, callback);
		} else {
			try {
				primaryOut.writeTo(out);
			} catch (IOException ex) {
				ErrorHandler.handleException(ex);
				result = 268435473;
			}
		}
		return result;
	}

	public GetResult get(String uri, IMessageCallback callback) {
		GetResult result = new GetResult();
		result.result = 268435712;
		try {
			// The pre-filled result only matters when primary throws, and then it sends the call
			// on to the secondary.
			result = primary.get(uri, callback);
		} catch (Exception ex) {
			ErrorHandler.handleException(ex);
		}
		if ((result.result & 0x11000000) == 268435456 && 
			result.result != 268439568 &&
			result.result != 268435472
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
