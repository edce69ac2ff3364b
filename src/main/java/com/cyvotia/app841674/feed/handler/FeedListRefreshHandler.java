package com.cyvotia.app841674.feed.handler;

import android.os.Message;

import com.cyvotia.app841674.activity.BaseActivity;
import com.cyvotia.app841674.feed.AbstractFeedAdapter;
import com.cyvotia.app841674.message.IMessageHandler;

/**
 * Performs a UI refresh on a FeedList
 *
 */
public class FeedListRefreshHandler implements IMessageHandler {
    private AbstractFeedAdapter<?> adapter;

    public FeedListRefreshHandler(AbstractFeedAdapter<?> adapter) {
        this.adapter = adapter;
    }

    /**
     * Handles processing of the message onto
     * the UI.
     *
     * @param activity the activity to update
     * @param message  the message to process
     */
    public void handleMessage(BaseActivity activity, Message message) {
        // While the adapter cannot reload, the refresh is marked pending rather than dropped.
        if (adapter.isCanReload()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.markReloadPending();
        }
    }
}
