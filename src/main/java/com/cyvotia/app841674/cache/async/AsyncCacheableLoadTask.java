/*
 * Runs one queued load as an Android AsyncTask. The background step loads the cacheable's data,
 * records the result on it and calls the callback's immediate hook. The UI-thread step then calls
 * onCompleteUI with the same result.
 */
package com.cyvotia.app841674.cache.async;

import android.os.AsyncTask;

import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.event.ICallback;

public class AsyncCacheableLoadTask<T extends IAsyncCacheable<K>, K extends Comparable<K>, C extends ICallback<T>> extends AsyncTask<CacheableLoadDataTask<T, C, K>, Integer, Integer> {

	private CacheableLoadDataTask<T, C, K> ref;
	
	@Override
	protected Integer doInBackground(CacheableLoadDataTask<T, C, K>... params) {
		Integer result = 0;
		try {
			
			ref = params[0];
			result = ref.getCacheable().loadData(ref.getContext(), ref.getCallback());
			ref.getCacheable().setLastResult(result);
			
			if (ref.getCallback() != null) {
				ref.getCallback().onCompleteImmediate(ref.getCacheable(), result);
			}		
			
		} catch (Exception _e) {		
			ErrorHandler.handleException(_e);
			// Any exception, including one thrown by the callback, reports RESULT_FAIL_UNKNOWN;
			// setLastResult is skipped only when loadData itself throws.
			result = Result.RESULT_FAIL_UNKNOWN;
		}
		
		return result;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		if (ref != null && ref.getCallback() != null) {
			ref.getCallback().onCompleteUI(ref.getCacheable(), result);
		}
	}

}
