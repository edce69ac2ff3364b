/*
 * Bundles the cacheable to load, the callback to notify and the Context to load with, so one queue
 * entry carries everything AsyncCacheableLoadTask needs.
 */
package com.cyvotia.app841674.cache.async;

import android.content.Context;

import com.cyvotia.app841674.event.ICallback;

public class CacheableLoadDataTask <T extends IAsyncCacheable<K>, C extends ICallback<T>, K extends Comparable<K>> {
	
	private C callback;
	private T cacheable;
	private Context context;
	
	public CacheableLoadDataTask(T cacheable, C callback, Context context) {
		this();
		this.callback = callback;
		this.cacheable = cacheable;
		this.context = context;
	}
	
	/**
	 * Leaves all fields null until the setters run; a callback left null is skipped by
	 * AsyncCacheableLoadTask.
	 */
	public CacheableLoadDataTask() {
		super();
	}
	
	public C getCallback() {
		return callback;
	}
	
	public void setCallback(C callback) {
		this.callback = callback;
	}
	
	public T getCacheable() {
		return cacheable;
	}
	
	public void setCacheable(T cacheable) {
		this.cacheable = cacheable;
	}
	
	public Context getContext() {
		return context;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
		

}
