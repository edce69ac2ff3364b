/*
 * Load callback for album images that posts a fixed empty message to the source activity's message
 * handler once a load finishes; a Context that is not a BaseActivity gets no notification. Errors
 * go to ErrorHandler.
 */
package com.cyvotia.app841674.album.callback;

import android.content.Context;

import com.cyvotia.app841674.activity.BaseActivity;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.event.ICallback;
import com.cyvotia.app841674.image.cache.ImageCacheRef;

public class AlbumLoadCallBack implements ICallback<ImageCacheRef> {

    private Context source;

    public AlbumLoadCallBack(Context source) {
	super();
	this.source = source;
    }

    @Override
    public void onCompleteImmediate(final ImageCacheRef _ref, Integer _result) {
	if (source instanceof BaseActivity) {
	    ((BaseActivity) source).getMessageHandler().sendEmptyMessage(10005);
	}
    }

    @Override
    public void onCompleteUI(ImageCacheRef _ref, Integer _result) {
    }

    @Override
    public void onError(Exception _e, Integer _info) {
	// onMessage is final and empty, so this call has no effect.
	onMessage("Error");
	ErrorHandler.handleException(_e);
    }

    @Override
    public final void onMessage(String _message) {
    }

}
