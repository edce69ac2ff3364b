/*
 * Opens tapped feed rows in WebViewActivity, passing the adapter's feed URL. When the tapped entry
 * exists, it also passes that entry's URL and its title as the caption.
 */
package com.cyvotia.app841674.feed.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app841674.activity.WebViewActivity;
import com.cyvotia.app841674.feed.FeedAdapter;
import com.cyvotia.app841674.feed.components.Entity;

public class FeedEntryOnClickListener implements AdapterView.OnItemClickListener {
	private Context context;

	public FeedEntryOnClickListener(Context context) {
		this.context = context;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {

		FeedAdapter adapter = (FeedAdapter) parent.getAdapter();
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", adapter.getUrl());

		// The position indexes the adapter's feed list directly, so it relies on rows being shown
		// in that list's order.
		Entity feedEntry = adapter.getFeed().get(position);
		// A null entry still opens the activity, with only the feed URL and no entry_url or
		// caption.
		if (feedEntry != null) {

			intent.putExtra("entry_url", feedEntry.getUrl());
			intent.putExtra("caption", feedEntry.getTitle());

		}
		context.startActivity(intent);

	}

}
