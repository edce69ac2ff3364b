package com.cyvotia.app841674.provider;

/**
 * A simple implementation of a Providable object.  The use of this class is
 * preferred only if the implementing IDataProvider wants to support arbitrary
 * URLs.
 * 
 * @see IProvidable
 * @see UrlDataProvider
 * @see IDataProvider
 * @see IProviderResult
 */
public class SimpleUrlProvidable implements IProvidable {
	/**
	 * Stored exactly as given, with no checking.
	 */
	private String url;
	
	public SimpleUrlProvidable(String url) {
		this.url = url;
	}
	
	@Override
	public String getUrl() {
		return url;
	}
}
