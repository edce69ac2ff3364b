/*
 * Caches parsed feeds by URL on top of a time-limited async cache, and serves them through the
 * feed store interface. Each CacheFeedRef stored through put, or built by the ref factory, is
 * linked back to this cache so its load code can reach the provider held here. Without a provider
 * set, CacheFeedRef reports a no-provider result. Reads are either synchronous or through a
 * callback that unwraps each ref into its Feed. Sizes, TTL and reap cycle come from SystemConfig.
 */
package com.cyvotia.app841674.feed.cache;

import android.content.Context;

import com.cyvotia.app841674.cache.async.AsyncTTLCache;
import com.cyvotia.app841674.config.SystemConfig;
import com.cyvotia.app841674.event.ICallback;
import com.cyvotia.app841674.feed.IFeedStore;
import com.cyvotia.app841674.feed.components.Entity;
import com.cyvotia.app841674.feed.components.Feed;
import com.cyvotia.app841674.feed.provider.FeedCacheProvider;
import com.cyvotia.app841674.util.StorageUtils;

public class FeedCache extends AsyncTTLCache<String, CacheFeedRef> implements IFeedStore {

	private FeedCacheProvider feedProvider;
	
	public FeedCache(Context context){
		// The capacities default to 1 and 200 when the config keys are missing.
		super(context, 
			  SystemConfig.getInstance().getIntProperty("feed.cache.initialCapacity", 1),
			  SystemConfig.getInstance().getIntProperty("feed.cache.maxCapacity", 200));
	}

	public final FeedCacheProvider getFeedProvider() {
		return feedProvider;
	}

	public final void setFeedProvider(FeedCacheProvider provider) {
		this.feedProvider = provider;
	}

	public Feed getFeed(String strUrl) {
		// Null comes back both when no ref is found for the URL and when the ref has no feed
		// loaded yet.
		CacheFeedRef ref = super.get(strUrl);
		return (ref != null ? ref.getFeed() : null);
	}

	public Feed getFeedShallow(String strUrl) {
		// TODO: not very shallow...
		return getFeed(strUrl);
	}
	public Entity getFeedEntry(String strUrl, String strEntryUrl){
		Feed feed = getFeed(strUrl);
		// No entry while the feed is not cached or not loaded yet.
		return feed != null ? feed.findByUrl(strEntryUrl) : null;
	}
	public void getFeed(String strUrl, final ICallback<Feed> callback){
		// Wraps the caller's callback so each event is passed through with the ref swapped for its
		// Feed; a null ref becomes a null feed.
		super.get(strUrl, new ICallback<CacheFeedRef>(){

			public void onError(Exception e, Integer key) {
				callback.onError(e, key);
				
			}

			public void onCompleteUI(CacheFeedRef object, Integer key) {
				callback.onCompleteUI(object != null ? object.getFeed() : null, key);
			}

			public void onCompleteImmediate(CacheFeedRef object, Integer key) {
				callback.onCompleteImmediate(object != null ? object.getFeed() : null, key);
			}

			public void onMessage(String msg) {
				callback.onMessage(msg);				
			}
			
		});
	}
	
	protected boolean ignoreLastResult(){
		// for the feed cache we always want to re-attempt the load.
		return true;
	}

	@Override
	public void init(Context context) {
		super.init(context);
		// set the TTL params
		setDefaultTTL(SystemConfig.getInstance().getLongProperty("feed.cache.defaultTTL", -1));
		
		// set up the byte capacity
		// if we have an external SD, set up the capacity
		// otherwise just use the internal capacity
		if (StorageUtils.isExternalStorageAvailable()){
			// 5MB default
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxSDCapacityBytes", 1024 * 5 * 1024));
		}
		else {
			// 5MB default
			setMaxCapacityBytes(SystemConfig.getInstance().getLongProperty("feed.cache.maxCapacityBytes", 1024 * 5 * 1024));
		}
		setReapCycle(SystemConfig.getInstance().getLongProperty("feed.cache.reapCycle", -1));
	}
	
	/**
	 * Linking the ref to this cache before storing it lets its provider load find the provider
	 * held here.
	 */
	public boolean put(String strKey, CacheFeedRef object){
		object.setCache(this);
		return super.put(strKey, object);
	}
	public boolean put(String strKey, CacheFeedRef object, long nTTL){
		object.setCache(this);
		return super.put(strKey, object, nTTL);
	}
}
