/*
 * Sets up feed loading on creation: an HTTP client downloader with a URL downloader as fallback,
 * both sharing one size limit. A feed provider combines that downloader with a feed reader, next
 * to a database-backed feed store. The store can be replaced through the setter, and the
 * downloader is destroyed with the system.
 */
package com.cyvotia.app841674.systems;

import android.content.Context;

import com.cyvotia.app841674.config.SystemConfig;
import com.cyvotia.app841674.feed.IFeedStore;
import com.cyvotia.app841674.feed.provider.FeedUrlProvider;
import com.cyvotia.app841674.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app841674.net.FallbackDownloader;
import com.cyvotia.app841674.net.HttpClientDownloader;
import com.cyvotia.app841674.net.IDownloader;
import com.cyvotia.app841674.net.URLDownloader;
import com.cyvotia.app841674.orm.DBFeedStore;

public class FeedSystem extends BaseSystem{

	private IFeedStore feedStore;

	private IDownloader feedDownloader;

	private FeedUrlProvider provider;

	@Override
	protected boolean doOnCreate(Context context) throws Exception {

		HttpClientDownloader feedHttpDownloader = new HttpClientDownloader(context);
		URLDownloader feedUrlDownloader = new URLDownloader(context);
		
		// The default is 1024*1024*5 = 5,242,880 bytes, copied to the URL downloader after any
		// config override.
		feedHttpDownloader.setMaxDataSizeBytes(SystemConfig.getInstance().getLongProperty("feed.provider.maxDataSizeBytes", (1024*1024*5) ));
		feedUrlDownloader.setMaxDataSizeBytes(feedHttpDownloader.getMaxDataSizeBytes());
		
		feedDownloader = new FallbackDownloader(feedHttpDownloader, feedUrlDownloader);
		feedDownloader.init(context);
		
		provider = new FeedUrlProvider(new CyvoTiaFeedReader(), feedDownloader);
		feedStore = new DBFeedStore(context);
		
		return true;
	}

	@SuppressWarnings("unchecked")
	public <S extends IFeedStore> S getFeedStore() {
		// Unchecked cast: a caller asking for the wrong store type gets a ClassCastException where
		// the result is used.
		return (S) feedStore;
	}

	public void setFeedStore(IFeedStore feedStore) {
		this.feedStore = feedStore;
	}

	public final IDownloader getFeedDownloader() {
		return this.feedDownloader;
	}

	public final FeedUrlProvider getProvider() {
		return this.provider;
	}

	@Override
	protected void doOnDestroy(Context context) throws Exception {
		if(feedDownloader != null){
			feedDownloader.destroy(context);
		}
		super.doOnDestroy(context);
	}


}
