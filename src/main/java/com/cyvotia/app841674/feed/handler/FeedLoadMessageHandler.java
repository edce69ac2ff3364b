package com.cyvotia.app841674.feed.handler;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.activity.BaseActivity;
import com.cyvotia.app841674.feed.AbstractFeedAdapter;
import com.cyvotia.app841674.feed.FeedListScrollListener;
import com.cyvotia.app841674.feed.components.Entity;
import com.cyvotia.app841674.feed.components.Feed;
import com.cyvotia.app841674.message.IMessageHandler;
import com.cyvotia.app841674.systems.LogSystem;

import java.util.List;

/**
 * handles the loading of a feed to the display and performs the
 * associated initializations (such as scroll list init, etc)
 *
 */
public class FeedLoadMessageHandler implements IMessageHandler {

    /** the current scroll listener for this feed view */
    private FeedListScrollListener listener;

    /** the feed adapter associated with this handler */
    private AbstractFeedAdapter<?> feedAdapter;

    /** the resource id associated with this handler */
    private int viewId;


    /**
     * Instantiates a new FeedLoadMessageHandler
     *
     * @param context           the parent context calling this handler.
     * @param feedAdapter       the feed adapter to fill
     * @param viewId    the list view as a resource id
     */
    public FeedLoadMessageHandler(Context context, AbstractFeedAdapter<?> feedAdapter, int viewId) {
        this.feedAdapter = feedAdapter;
        this.viewId = viewId;
    }

    /**
     * Handles processing of the message onto
     * the UI.
     *
     * @param activity the activity to update
     * @param message  the message to process
     */
    public void handleMessage(BaseActivity activity, Message message) {

        // These keys match the bundle built in FeedLoadCallBack.onCompleteImmediate.
        Bundle data = message.getData();
        String url = data.getString("url");
        int listViewId = data.getInt("view");
        int sectionViewId = data.getInt("section_view");

        LogSystem.getLogger().info("Feed [" + url + "] loaded");

        AbsListView view = (AbsListView) activity.findViewById(listViewId);
        // sectionViewId must resolve to a view, since only the refresh and progress children below
        // are null-checked.
        View sectionView = activity.findViewById(sectionViewId);

        // enable the refresh/progress bar
        View imgRefresh = sectionView.findViewById(R.id.slider_refresh);
        if (imgRefresh != null) {
            imgRefresh.setVisibility(View.VISIBLE);
        }
        View sliderProgress = sectionView.findViewById(R.id.slider_progress);
        if (sliderProgress != null) {
            sliderProgress.setVisibility(View.GONE);
        }

        // retreive reference to the feed for this url.
        Feed feed = SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(url);

        // activate the scroll listener
        this.listener = new FeedListScrollListener(this.feedAdapter);
        // A new listener replaces the previous one on every load, and it is attached even when no
        // feed is found.
        view.setOnScrollListener(this.listener);

        // ensure we have a reference to our feed.
        if (feed != null) {
            this.feedAdapter.setFeed(feed);
            this.feedAdapter.setUrl(url);

            // retreive the entries and reset the feed view.
            List<Entity> entries = feed.getEntries();

            // A null or empty entry list is only logged, and the adapter still receives it.
            if (entries == null || entries.size() == 0) {
                LogSystem.getLogger().warn("No entries for feed [" + url + "]");
            }

            // Entries are set before reset and notify, so the adapter resets against the new list
            // before it is attached.
            this.feedAdapter.setEntries(entries);
            this.feedAdapter.reset();
            this.feedAdapter.notifyDataSetChanged();
            view.setAdapter(this.feedAdapter);

            // show the feed list
            if (viewId >= 0) {
                // A negative viewId leaves the visible view unchanged in both branches.
                SystemManager.getInstance().getViewSystem().showView(this.viewId);
            }
        } else {
            // The adapter keeps whatever feed it held before.
            LogSystem.getLogger().error("No reference for feed [" + url + "]");
            if (viewId >= 0) {
                SystemManager.getInstance().getViewSystem().showView(R.id.errorview);
            }
        }

    }
}
