/*
 * Shows an album image once its load is signalled. It fetches the drawable for url from the image
 * cache, puts it and the caption into the given views, and flips the ViewFlipper to the image
 * child. When no usable drawable exists it flips to the error child. The drawable is kept so
 * dispose() can recycle its bitmap later.
 */
package com.cyvotia.app841674.album.handler;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.activity.BaseActivity;
import com.cyvotia.app841674.image.cache.ImageCacheRef;
import com.cyvotia.app841674.message.IMessageHandler;
import com.cyvotia.app841674.systems.LogSystem;
import com.cyvotia.app841674.ui.SafeBitmapDrawable;

public class AlbumLoadMessageHandler implements IMessageHandler {
	
	/**
	 * ViewFlipper child indices; child 0 is never selected by this handler.
	 */
	private static final int VIEW_IMAGE = 1;
	private static final int VIEW_ERROR = 2;
	
	/**
	 * This handler's own drawable, so dispose() recycles only the image this view shows.
	 */
	private SafeBitmapDrawable image;
	
	private String url;
	
	private String caption;
	
	private ViewFlipper flipper;
	private ImageView imageView;
	private TextView captionView;
	
	public AlbumLoadMessageHandler(ViewFlipper flipper, ImageView imageView, TextView captionView, String url, String caption) {
		this.flipper = flipper;
		this.imageView = imageView;
		this.captionView = captionView;
		this.url = url;
		this.caption = caption;
	}

	@Override
	public void handleMessage(BaseActivity source, Message _message) {
		LogSystem.getLogger().info("Image [" + this.url + "] loaded");
		
		int viewId = VIEW_IMAGE;
		
		//attempt to get the result from cache		
		ImageCacheRef ref = SystemManager.getInstance().getCacheSystem().getImageCache().get(this.url);
		if (ref != null) {			
			image = ref.getImage(source);
		}
		
		// A recycled bitmap cannot be drawn, so it is treated the same as a missing cache entry.
		if (image != null && !image.isRecycled()) {
			
			this.imageView.setImageDrawable(image);
			if (this.captionView != null) {
				this.captionView.setText(this.caption);
			}
		} else {
			LogSystem.getLogger().error("No valid reference for image [" + this.url + "]");
			viewId = VIEW_ERROR;
		}
		
		this.flipper.setDisplayedChild(viewId);		
	}
	
	public void dispose() {
		if (image != null) {
			// The drawable stays set on imageView, so call this only once that view no longer
			// shows it.
			image.getBitmap().recycle();
			System.gc();
		}
	}
}
