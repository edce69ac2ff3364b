package com.cyvotia.app841674.feed;

import com.cyvotia.app841674.event.ICallback;
import com.cyvotia.app841674.feed.components.Entity;
import com.cyvotia.app841674.feed.components.Feed;

/**
 * Looks up feeds by URL, either directly or by handing the result to a callback.
 */
public interface IFeedStore {

	public abstract Feed getFeed(String strUrl);
	
	public abstract Feed getFeedShallow(String strUrl);
	
	/**
	 * Fetch a feed entry. 
	 * TODO: we might need to have some sort of cache here too so we don't reparse the feed just to get one entry
	 */
	public abstract Entity getFeedEntry(String strUrl, String strEntryUrl);
	
	public abstract void getFeed(String strUrl, ICallback<Feed> callback);

	public abstract void cancelLast();
	
}
