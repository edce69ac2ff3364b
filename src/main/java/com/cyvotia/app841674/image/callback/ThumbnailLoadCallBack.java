/*
 * Reacts to finished image loads by posting message 10004 to the message handler of a
 * BaseActivity; for any other kind of context nothing is sent. UI-thread completion and text
 * messages are ignored, and errors go to the shared error handler.
 */
package com.cyvotia.app841674.image.callback;

import android.content.Context;

import com.cyvotia.app841674.activity.BaseActivity;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.event.ICallback;
import com.cyvotia.app841674.image.cache.ImageCacheRef;

public class ThumbnailLoadCallBack implements ICallback<ImageCacheRef> {

    private Context source;

    public ThumbnailLoadCallBack(Context source) {
	super();
	this.source = source;
    }

    @Override
    public void onCompleteImmediate(ImageCacheRef _ref, Integer _result) {
	// May run on the load thread, so the feed list refresh is only posted.
	if (source instanceof BaseActivity) {
	    ((BaseActivity) source).getMessageHandler().sendEmptyMessage(10004);
	}
    }

    @Override
    public void onCompleteUI(ImageCacheRef _ref, Integer _result) {
    }

    @Override
    public void onError(Exception _e, Integer _info) {
	ErrorHandler.handleException(_e);
    }

    @Override
    public final void onMessage(String _message) {
    }

}
