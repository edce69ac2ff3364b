/*
 * Holds a feed together with a section title, with setFeed reachable only from the package and
 * subclasses.
 */
package com.cyvotia.app841674.orm;

import com.cyvotia.app841674.feed.IFeedRef;
import com.cyvotia.app841674.feed.components.Feed;

public class DBFeedRef implements IFeedRef 
{	
	private Feed feed;
	private String title;
	
	public DBFeedRef() {}
	
	public Feed getFeed()
	{
		return feed;
	}
	
	public String getSection()
	{
		return title;
	}

	public final void setSection(String title) {
		this.title = title;
	}

	protected final void setFeed(Feed feed) {
		this.feed = feed;
	}
	
	
}
