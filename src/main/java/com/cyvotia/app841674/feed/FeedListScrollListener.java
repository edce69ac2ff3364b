/*
 * Links list scrolling to an AbstractFeedAdapter's reload flags. The adapter may reload except
 * during a fling, and a reload it deferred runs through notifyDataSetChanged once scrolling stops.
 */
package com.cyvotia.app841674.feed;

import android.widget.AbsListView;

/**
 * Holds list reloads back while the list flings, and runs a reload that came meanwhile once the
 * list settles.
 */
public class FeedListScrollListener implements AbsListView.OnScrollListener {
    private AbstractFeedAdapter<?> adapter;

    public FeedListScrollListener(AbstractFeedAdapter<?> adapter) {
        this.adapter = adapter;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Touch scrolling still allows reloads; only a fling blocks them.
        adapter.setCanReload(scrollState != SCROLL_STATE_FLING);
        if (scrollState == SCROLL_STATE_IDLE && adapter.isPendingReload()) {
            // The flag is cleared before notifying, so the deferred reload runs once.
            adapter.clearReloadPending();
            adapter.notifyDataSetChanged();
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
