/*
 * Supplies the item views for an album list: each row is a bare ImageView sized to a thumbnail box
 * from system config and scaled by screen density, and that view is itself handed back as the
 * image target. No per-row holder state is kept, so both holder hooks do nothing.
 */
package com.cyvotia.app841674.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.album.callback.AlbumLoadCallBack;
import com.cyvotia.app841674.feed.AbstractFeedAdapter;
import com.cyvotia.app841674.feed.components.Entity;
import com.cyvotia.app841674.ui.ViewHolder;

public class AlbumAdapter extends AbstractFeedAdapter<AlbumLoadCallBack> {

	/**
	 * Read from system config with a default of 64; the constructor rescales it by screen density.
	 */
	int thumbWidth = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.width", 64);
	
	int thumbHeight = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("image.thumbnail.height", 64);

	public AlbumAdapter(Context context, AlbumLoadCallBack callback) {
		super(context, callback);
		
		
		// Example: 64 at density 1.5 gives 96 pixels; the int cast truncates, so 64 at density
		// 1.33 gives 85.
		float density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
		thumbWidth = (int)(this.thumbWidth * density);
		thumbHeight = (int)(this.thumbHeight * density);
	}
	
	@Override
	public View createView(LayoutInflater inflater) {
		
		ImageView imageView = new ImageView(context);
		
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(thumbWidth, thumbHeight);		
		imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(5, 5, 5, 5);
		
		return imageView;
	}

	@Override
	public void initViewHolder(View view, ViewHolder holder) {
		// nothing to do
	}

	@Override
	public ImageView getImageView(View view) {
		return (ImageView) view;
	}

    @Override
    public void updateViewHolder(View view, ViewHolder holder, Entity entry) {
	   // nothing to do
    }

}
