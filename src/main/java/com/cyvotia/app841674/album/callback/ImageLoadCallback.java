/*
 * Load callback that posts a fixed empty message to its BaseActivity's message handler when an
 * image load finishes, and passes errors to ErrorHandler.
 */
package com.cyvotia.app841674.album.callback;

import com.cyvotia.app841674.activity.BaseActivity;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.event.ICallback;
import com.cyvotia.app841674.image.cache.ImageCacheRef;

public class ImageLoadCallback implements ICallback<ImageCacheRef> {

    private BaseActivity source;

	public ImageLoadCallback(BaseActivity source) {
		super();
		this.source = source;
	}
	
	@Override
	public void onCompleteImmediate(ImageCacheRef _ref, Integer _result) {		
		
		// This may run on a worker thread, since a queued load calls onCompleteImmediate from the
		// background step; the message carries the result on through the activity's handler.
		source.getMessageHandler().sendEmptyMessage(10002);
	}

	@Override
	public void onCompleteUI(ImageCacheRef _ref, Integer _result) {
	}

	@Override
	public void onError(Exception _e, Integer _info) {
		onMessage("Error");
		ErrorHandler.handleException(_e);
	}

	@Override
	public final void onMessage(String _message) {
	}	
	

}
