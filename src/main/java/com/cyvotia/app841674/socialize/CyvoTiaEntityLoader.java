/*
 * Lets the Socialize UI open entities that belong to this app's feeds. Each entity carries its
 * feed URL as metadata and its entry URL as key. canLoad checks both against the feed store, and
 * loadEntity opens the entry in WebViewActivity.
 */
package com.cyvotia.app841674.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.activity.WebViewActivity;
import com.cyvotia.app841674.feed.IFeedStore;
import com.cyvotia.app841674.feed.components.Feed;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.socialize.util.StringUtils;

public class CyvoTiaEntityLoader implements SocializeEntityLoader {

  @Override
  public boolean canLoad(Context context, Entity entity) {

    // Entities without feed metadata are never claimed.
    if (!StringUtils.isEmpty(entity.getMetaData())) {
      final IFeedStore feedStore = SystemManager.getInstance().getFeedSystem().getFeedStore();
      final Feed feed = feedStore.getFeedShallow(entity.getMetaData());

      if (feed != null) {
        
        // True only when the feed is known and holds an entry whose key matches the entity key.
        return feedStore.getFeedEntry(feed.getUrl(), entity.getKey()) != null;
      }
    }

    return false;
  }

  @Override
  public void loadEntity(Activity context, Entity entity) {

    // The extras pass the feed URL, entry URL and display name for WebViewActivity to read.
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra("url", entity.getMetaData());
    intent.putExtra("entry_url", entity.getKey());
    intent.putExtra("caption", entity.getDisplayName());
    context.startActivity(intent);
  }

}
