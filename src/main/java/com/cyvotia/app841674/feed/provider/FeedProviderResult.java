/*
 * Holds the parsed Feed for one provider call; getData returns null until setData is called.
 */
package com.cyvotia.app841674.feed.provider;

import com.cyvotia.app841674.feed.components.Feed;
import com.cyvotia.app841674.provider.ProviderResult;

public class FeedProviderResult extends ProviderResult<Feed> {

	private Feed feed;

	@Override
	public Feed getData() {
		return feed;
	}

	public void setData(Feed feed) {
		this.feed = feed;
	}
}
