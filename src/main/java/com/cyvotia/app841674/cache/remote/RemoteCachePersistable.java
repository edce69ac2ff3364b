/*
 * Links a url-keyed cache object to a file. loadData tries the local store, falls back to the
 * provider and saves after a provider success. The ICacheable callbacks used by TTLCache delete
 * that file when storage removal is requested and report the file's length as the object's size.
 * Subclasses supply the two loaders and save.
 */
package com.cyvotia.app841674.cache.remote;

import android.content.Context;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.cache.async.IAsyncCacheable;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.event.ICallback;
import com.cyvotia.app841674.provider.IProvidable;
import com.cyvotia.app841674.util.HashUtils;

import java.io.File;

/**
 * Cache entry keyed by its url, stored in a file named by the url's MD5 in the app storage path.
 * Loads from that file first and falls back to the provider.
 */
public abstract class RemoteCachePersistable implements IAsyncCacheable<String>, IProvidable {

	protected String url;

	/**
	 * Neither counter is read or changed by loadData; callers track them through the accessors
	 * below.
	 */
	private int attempts = 0;
	private int lastResult = Result.RESULT_NEW;

	protected abstract <T> int loadFromLocalStore(Context context, ICallback<T> callback);

	protected abstract <T> int loadFromProvider(Context context, ICallback<T> callback);

	public abstract boolean save(Context context) throws Exception;

	public <T> int loadData(Context context, ICallback<T> callback) {
		int result = loadFromLocalStore(context, callback);
		// stale data (RESULT_SUCCESS_EXPIRED) has no SUCCESS bit, so it is fetched again
		if ((result & Result.MASK) != Result.SUCCESS) {
			result = loadFromProvider(context, callback);
			if ((result & Result.MASK) == Result.SUCCESS) {
				try {
					// A failed save is only logged. The provider result is still returned, so the
					// caller can get data that is not on disk.
					save(context);
				} catch (Exception e) {
					ErrorHandler.handleException(e);
				}
			}
		}
		return result;
	}

	public File getFile(Context context) {
		// The file name is the MD5 hash of the url, so each url maps to a fixed name in the app
		// storage path; url must be set before this is called.
		return new File(SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context), HashUtils.getMd5Hash(url));
	}

	public String getKey() {
		return url;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean onGet(Context context) {
		return true;
	}

	public boolean onPut(Context context, String key) {
		return true;
	}

	/**
	 * TTLCache passes true on expiry and eviction, which deletes the file, and false on
	 * replacement and destroy, which keeps it.
	 */
	public boolean onRemove(Context context, boolean bStorage) {
		if (bStorage) {
			getFile(context).delete();
		}
		return true;
	}

	public long getSizeInBytes(Context context) {
		// File.length() is 0 for a missing file, so an unsaved entry adds nothing toward the
		// cache's byte limit.
		return getFile(context).length();
	}

	public int getAttempts() {
		return attempts;
	}

	public void incrementAttempts() {
		attempts++;
	}

	public int getLastResult() {
		return lastResult;
	}

	public void setLastResult(int lastResult) {
		this.lastResult = lastResult;
	}
}
