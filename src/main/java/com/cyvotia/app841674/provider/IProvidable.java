package com.cyvotia.app841674.provider;

/**
 * A simple interface which defines a way to get a URL from an object.
 * 
 * @see IDataProvider
 * @see IProviderResult
 */
public interface IProvidable {
	/**
	 * The URL that UrlDataProvider downloads from.
	 */
	public String getUrl();
}
