/*
 * Routes Android Message objects to handlers chosen by Message.what. Creation builds a feed
 * adapter with a thumbnail callback and an album adapter with an album callback. It then registers
 * load, list-refresh and error handlers. Codes 10001 and 10004 share the feed adapter, and 10003
 * and 10005 share the album adapter. handleMessage looks up the handler for the message's code and
 * reports whether one ran.
 */
package com.cyvotia.app841674.systems;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.activity.BaseActivity;
import com.cyvotia.app841674.album.AlbumAdapter;
import com.cyvotia.app841674.album.callback.AlbumLoadCallBack;
import com.cyvotia.app841674.feed.FeedAdapter;
import com.cyvotia.app841674.feed.handler.FeedConnectionErrorMessageHandler;
import com.cyvotia.app841674.feed.handler.FeedErrorMessageHandler;
import com.cyvotia.app841674.feed.handler.FeedListRefreshHandler;
import com.cyvotia.app841674.feed.handler.FeedLoadMessageHandler;
import com.cyvotia.app841674.feed.handler.FeedReloadErrorMessageHandler;
import com.cyvotia.app841674.image.callback.ThumbnailLoadCallBack;
import com.cyvotia.app841674.message.IMessageHandler;

import java.util.Map;
import java.util.TreeMap;

public class MessageSystem extends BaseSystem {

    /**
     * Null until doOnCreate runs; handleMessage checks for that and returns false instead of
     * failing.
     */
    private Map<Integer, IMessageHandler> handlers;


    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        handlers = new TreeMap<Integer, IMessageHandler>();

        ThumbnailLoadCallBack feedCallback = new ThumbnailLoadCallBack(context);
        AlbumLoadCallBack albumCallback = new AlbumLoadCallBack(context);
        FeedAdapter feedAdapter = new FeedAdapter(context, feedCallback);
        AlbumAdapter albumAdapter = new AlbumAdapter(context, albumCallback);

        // handlers keyed by Message.what
        handlers.put(10001, new FeedLoadMessageHandler(context, feedAdapter, R.id.feedview));
        // Same handler class as 10001 but bound to the album adapter and album view id; nothing is
        // registered for 10002, so that code is reported as unhandled.
        handlers.put(10003, new FeedLoadMessageHandler(context, albumAdapter, R.id.albumview));
        handlers.put(10004, new FeedListRefreshHandler(feedAdapter));
        handlers.put(10005, new FeedListRefreshHandler(albumAdapter));
        handlers.put(10006, new FeedErrorMessageHandler());
        handlers.put(10007, new FeedReloadErrorMessageHandler());
        handlers.put(10008, new FeedConnectionErrorMessageHandler());
        return true;
    }

    /**
     * Returns true only when a handler exists for message.what and has been called; for example a
     * message with what 10002, or any message before creation, gives false.
     */
    public final boolean handleMessage(BaseActivity context, Message message) {
        if (handlers != null) {
            // message.what is autoboxed to an Integer key for the TreeMap lookup; an unregistered
            // code yields null.
            IMessageHandler handler = handlers.get(message.what);
            if (handler != null) {
                handler.handleMessage(context, message);
                return true;
            }
        }
        return false;
    }
}
