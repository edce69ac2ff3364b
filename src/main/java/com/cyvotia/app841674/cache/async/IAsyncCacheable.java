package com.cyvotia.app841674.cache.async;

import android.content.Context;

import com.cyvotia.app841674.cache.ICacheable;
import com.cyvotia.app841674.event.ICallback;

/**
 * Cache entries that load their data asynchronously, with retry bookkeeping.
 */
public interface IAsyncCacheable<K extends Comparable<K>> extends ICacheable<K> {
	
	/**
     * Loads the data into the object
     * 
	 * 
	 * @param context
	 * @param callback - an optional call back, can be null.
	 */
	public <T> int loadData(Context context, ICallback<T> callback);	

	/**
	 * Compared against AsyncTTLCache's maxAttempts. The loadData return value is stored through
	 * setLastResult.
	 */
	public int getAttempts();
	public int getLastResult();
	public void setLastResult(int lastResult);
	public void incrementAttempts();
	public boolean isDataLoaded(Context context);

    
}
