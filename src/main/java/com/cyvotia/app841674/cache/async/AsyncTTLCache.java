package com.cyvotia.app841674.cache.async;

import android.content.Context;

import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.cache.TTLCache;
import com.cyvotia.app841674.event.ICallback;
import com.cyvotia.app841674.systems.LogSystem;

/**
 * The load queue exists only after init(). Calling get() before init() fails at the queue access.
 */
public class AsyncTTLCache<K extends Comparable<K>, E extends IAsyncCacheable<K>> extends TTLCache<K, E> {

	private CacheableLoadDataTaskQueue<E, ICallback<E>, K> queue;
	
	/**
	 * The maximum number of attempts that should be made to load the data.  Once this number is
	 * exceeded the load isn't retried and the last result is handed to the callback.
	 */
	private int maxAttempts = 5;
	
	public AsyncTTLCache(Context _context, int _initial, int _max) {
		super(_context, _initial, _max);
	}
	
	public AsyncTTLCache(Context _context, int _initial) {
		super(_context, _initial);
	}
	
	public AsyncTTLCache(Context _context) {
		super(_context);
	}

	/**
	 * Stops the load thread and drops pending loads.
	 */
	@Override
	public void destroy(Context context) {
		super.destroy(context);
		if (queue != null) {
			queue.stop();
		}
		
	}

	@Override
	public void init(Context context) {
		super.init(context);
		queue = new CacheableLoadDataTaskQueue<E, ICallback<E>, K>();
		queue.start();
	}
	
	public final void cancelLast() {
		if (queue != null) {
			queue.cancelLast();
		}
	}
	
	/**
	 * Gets the object from the cache and attempts to load it if it hasn't already been.
	 * This will call onCompleteImmediate() and onCompleteUI() on the callback when the load
	 * has completed.  The cache object is passed in the method call.
	 * 
	 * @param key
	 * @param callback
	 */
	public void get(K key, ICallback<E> callback) {
		E object = super.get(key);
		if (object != null) {
			
			
			//subclasses may choose to ignore the result of the last execution
			boolean ok = this.ignoreLastResult();
			
			//grab the last result
			int result = object.getLastResult();
			
			// A code 0 or a failure code counts as not ok, so the load is retried until the limit.
			// With maxAttempts 5, attempts 0 to 5 pass and are incremented to 1 to 6, so at most
			// six loads run. A maxAttempts of 0 or less removes the limit.
			if (!ok) {
				//otherwise check whether the last execution succeeded
				 ok = (object.getLastResult() & Result.MASK) == Result.SUCCESS;
				 
				 if (!ok) {
					//check to see if the maximum attempts has been exceeded (if it has that means
					//the object isn't loading like it should )
					if (this.maxAttempts > 0 && object.getAttempts() > this.maxAttempts) {
						LogSystem.getLogger().info("Max attempts for [" + key + "] of [" + this.maxAttempts + "] exceeded");
						ok = false;
					} else {
						ok = true;
					}
				 }
			}
			
			//'ok' is true if the last result is ignored, was a success, or the attempt limit hasn't been exceeded.
			if (ok) {	
				// Data is checked even after a success, so entries whose data is gone are loaded
				// again.
				if (object.isDataLoaded(context)) {
					callback.onCompleteImmediate(object, Result.RESULT_SUCCESS_CACHE);
					// Cache hits call back synchronously on the caller's thread. The callback must
					// be non-null on every path here.
					callback.onCompleteUI(object, Result.RESULT_SUCCESS_CACHE);					
				} else {
					object.incrementAttempts();
					
					// Restart a dead runner before enqueueing, or the task would never run.
					if (queue.isDead()) {
						LogSystem.getLogger().error("CacheableLoadDataTaskQueue is dead!  Restarting");
						queue.start();
					}
					
					queue.enqueue(new CacheableLoadDataTask<E, ICallback<E>, K>(object, callback, context));
				}				
				
			} else {				
				// Over the limit, the stored last result is handed back without loading.
				callback.onCompleteImmediate(object, result);
				callback.onCompleteUI(object, result);
			}

		} else {
			// Unknown keys are reported with a null entry.
			callback.onCompleteImmediate(null, Result.RESULT_FAIL_NOT_FOUND);
			callback.onCompleteUI(null, Result.RESULT_FAIL_NOT_FOUND);
		}
	}

	/**
	 * Subclasses return true to reload regardless of the last result or the attempt count.
	 */
	protected boolean ignoreLastResult() {
		return false;
	}

	public final int getMaxAttempts() {
		return maxAttempts;
	}

	public final void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}
	
}
