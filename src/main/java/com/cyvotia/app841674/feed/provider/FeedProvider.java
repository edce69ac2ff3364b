/*
 * Base for providers that turn a downloaded stream into a Feed. loadFromStream parses it with the
 * shared FeedReader, keyed by the item's URL, and fills a result made by createResult. Subclasses
 * choose where the download is stored.
 */
package com.cyvotia.app841674.feed.provider;

import android.content.Context;

import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.feed.FeedReader;
import com.cyvotia.app841674.feed.components.Feed;
import com.cyvotia.app841674.net.IDownloader;
import com.cyvotia.app841674.provider.IProvidable;
import com.cyvotia.app841674.provider.UrlDataProvider;

import java.io.InputStream;

public abstract class FeedProvider<P extends IProvidable>
		extends UrlDataProvider<Feed, P, FeedProviderResult> {

	private FeedReader reader;

	public FeedProvider(FeedReader reader, IDownloader downloader) {
		super(downloader);
		this.reader = reader;
	}

	@Override
	public void loadFromStream(Context context, FeedProviderResult result,
			P p, InputStream is) throws Exception {
		// If read throws, the exception leaves before the result is filled, so it is never marked
		// successful.
		Feed feed = reader.read(p.getUrl(), is);
		result.setData(feed);
		result.setResult(Result.RESULT_SUCCESS);
	}

	@Override
	public FeedProviderResult createResult() {
		return new FeedProviderResult();
	}

	public FeedReader getReader() {
		return reader;
	}

}
