/*
 * Builds an empty CacheFeedRef for a URL, already linked to the given feed cache so later loads
 * can reach its provider.
 */
package com.cyvotia.app841674.feed.cache;

import com.cyvotia.app841674.cache.ICacheableFactory;

public class FeedCacheRefFactory implements ICacheableFactory<String, CacheFeedRef> {

	private FeedCache feedCache;
	
	public FeedCacheRefFactory(FeedCache feedCache){
		this.feedCache = feedCache;
	}
	public CacheFeedRef create(String strUrl) {
		CacheFeedRef ref = new CacheFeedRef();
		ref.setUrl(strUrl);
		ref.setCache(feedCache);
		return ref;
	}

}
