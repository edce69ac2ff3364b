/*
 * Opens the full image screen when an album thumbnail is tapped, passing the tapped entry's feed
 * URL, image URL and title as intent extras.
 */
package com.cyvotia.app841674.album.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app841674.activity.AlbumImageActivity;
import com.cyvotia.app841674.album.AlbumAdapter;
import com.cyvotia.app841674.feed.components.Entity;

public class AlbumThumbnailOnClickListener implements AdapterView.OnItemClickListener {
	
	private Context context;

	public AlbumThumbnailOnClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				
		// The adapter must be an AlbumAdapter, and position indexes its entry list directly.
		AlbumAdapter adapter = (AlbumAdapter)parent.getAdapter();		
		Entity feedEntry = adapter.getEntries().get(position);				
	
		Intent intent = new Intent(context, AlbumImageActivity.class);
		intent.putExtra("feed_url", feedEntry.getUrl());
		intent.putExtra("url", feedEntry.getImageUrl());
		intent.putExtra("caption", feedEntry.getTitle());
		
		context.startActivity(intent);
		
	}
	
}
