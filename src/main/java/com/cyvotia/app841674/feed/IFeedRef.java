/*
 * Gives access to a held feed and a settable section title.
 */
package com.cyvotia.app841674.feed;

import com.cyvotia.app841674.feed.components.Feed;

public interface IFeedRef {
	public Feed getFeed();
	
	public String getSection();
	
	public void setSection(String title);
}
