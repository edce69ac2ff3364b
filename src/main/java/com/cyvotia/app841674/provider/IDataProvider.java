package com.cyvotia.app841674.provider;

import android.content.Context;

import com.cyvotia.app841674.event.ICallback;

/**
 * A DataProvider loads a resource into memory in the form of a model object.
 * 
 * @param <T> the type of the model object that will be returned
 * @param <P> the type of object that will be used to load the resource
 * @param <R> the return type of the DataProvider
 * @see IProvidable
 * @see IProviderResult
 */
public interface IDataProvider<T, P extends IProvidable, R extends IProviderResult<T>> {
	/**
	 * Loads the resource named by providable. Call init before the first getData and destroy when
	 * done.
	 */
	public R getData(Context context, P providable, ICallback<?> callback);
	public void destroy(Context context);
	public void init(Context context);
}
