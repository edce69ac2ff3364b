package com.cyvotia.app841674.cache;

import android.content.Context;

/**
 * Contract for cache entries. Keys must be Comparable to their own type.
 */
public interface ICacheable <K extends Comparable<K>> {
	
	
	/**
	 * The key of this item in the cache
	 */
	public K getKey();	
	
	/**
	 * When the item is retrieved from the cache
	 * 
	 * @param context
	 */
	public boolean onGet(Context context);
	
	/**
	 * When the item is put into the cache 
	 * 
	 * @param context
	 * @param key
	 */
	public boolean onPut(Context context, K key);
	
	/**
	 * Called when an item is trying to be removed from the cache
	 * 
	 * @param context
	 * @param limitReached - en masse removal due to capacity limit
	 */
	public boolean onRemove(Context context, boolean limitReached);
	
	/**
	 * Byte size of the item, resolved with a context like the other hooks.
	 */
	public long getSizeInBytes(Context context);
	
}
