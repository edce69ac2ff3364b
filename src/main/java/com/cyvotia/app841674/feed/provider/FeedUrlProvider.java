/*
 * Provider for plain feed URLs that downloads into a file in the app storage directory. The file
 * is flagged for removal once the download is done.
 */
package com.cyvotia.app841674.feed.provider;

import android.content.Context;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.feed.FeedReader;
import com.cyvotia.app841674.net.IDownloader;
import com.cyvotia.app841674.provider.SimpleUrlProvidable;
import com.cyvotia.app841674.util.HashUtils;

import java.io.File;

public class FeedUrlProvider extends FeedProvider<SimpleUrlProvidable> {

	public FeedUrlProvider(FeedReader reader, IDownloader downloader) {
		super(reader, downloader);
	}

	@Override
	public boolean isRemoveTempFileAfterDownload() {
		return true;
	}

	@Override
	public File getLocalTempFileForDownload(Context context,
			SimpleUrlProvidable p) {
		String storePath = SystemManager.getInstance().getStorageSystem()
				.getManager().getAppStoragePath(context).getAbsolutePath();
		// Naming the file by the MD5 hash of the URL gives each URL a fixed, filesystem-safe name,
		// so repeated loads of one URL reuse the same path.
		String fileName = HashUtils.getMd5Hash(p.getUrl());
		return new File(storePath + System.getProperty("file.separator")
				+ fileName);
	}

}
