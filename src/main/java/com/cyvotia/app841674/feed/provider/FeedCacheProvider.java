/*
 * Feed provider for cached feed references. Each download is written straight into the reference's
 * own file, and that file is not removed afterwards.
 */
package com.cyvotia.app841674.feed.provider;

import android.content.Context;

import com.cyvotia.app841674.feed.FeedReader;
import com.cyvotia.app841674.feed.cache.CacheFeedRef;
import com.cyvotia.app841674.net.IDownloader;

import java.io.File;

public class FeedCacheProvider extends FeedProvider<CacheFeedRef> {

	public FeedCacheProvider(FeedReader reader, IDownloader downloader) {
		super(reader, downloader);
	}

	/**
	 * Returning false keeps the downloaded file, since it is the reference's own file rather than
	 * a scratch copy.
	 */
	@Override
	public boolean isRemoveTempFileAfterDownload() {
		return false;
	}

	@Override
	public File getLocalTempFileForDownload(Context context,
			CacheFeedRef p) {
		return p.getFile(context);
	}

}
