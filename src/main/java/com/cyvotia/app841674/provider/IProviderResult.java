package com.cyvotia.app841674.provider;

/**
 * A simple interface which defines a way to get data from a DataProvider.
 * 
 * @param <T> the type of the model object that is provided
 * @see IDataProvider
 * @see IProvidable
 */
public interface IProviderResult<T> {
	public T getData();
	/**
	 * A status code. UrlDataProvider tests it with bit masks.
	 */
	public int getResult();
	public void setResult(int result);
}
