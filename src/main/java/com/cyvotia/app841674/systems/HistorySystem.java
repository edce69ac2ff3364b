/*
 * Opens app views and keeps a history of visited locations. The public go methods record a
 * location and open it, and reload opens one without recording it. goToPrevious and sneakPrevious
 * reopen an earlier location without recording it; the first calls previous on the history and the
 * second calls peekPrevious. popPrevious moves back without opening anything.
 */
package com.cyvotia.app841674.systems;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.UiExtra;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.activity.BaseActivity;
import com.cyvotia.app841674.feed.FeedManager;
import com.cyvotia.app841674.history.History;
import com.cyvotia.app841674.history.HistoryLocation;
import com.cyvotia.app841674.messagepostage.MessagePostageActivity;
import com.cyvotia.app841674.phonegap.PhoneGapActivity;

public class HistorySystem extends BaseSystem {

    private History history;
    /**
     * Updated when a location is recorded, popped or peeked; reload and the unrecorded PhoneGap
     * and message postage views leave it unchanged.
     */
    private HistoryLocation last;

    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        history = new History();
        return true;
    }

    public boolean goToPrevious(BaseActivity source) {
        boolean handled = false;
        // The history is null until doOnCreate runs, so this returns false.
        if (history != null) {
            HistoryLocation location = history.previous();
            if (location != null) {
                last = location;
                go(source, location.url, location.section, location.view, false);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Moves back in the history without opening anything; returns false when there is no earlier
     * location.
     */
    public boolean popPrevious() {
        if (history != null) {
            HistoryLocation location = history.previous();
            if (location != null) {
                last = location;
                return true;
            }
        }
        return false;
    }

    /**
     * Pops only when the previous location's url matches. For example, a previous url of "a" pops
     * for "a" but returns false for "b".
     */
    public boolean popPrevious(String url) {
        if (history != null) {
            HistoryLocation location = history.peekPrevious();
            if (location != null && location.url.equals(url)) {
                return popPrevious();
            }
        }
        return false;
    }

    /**
     * Same as goToPrevious except that it calls peekPrevious instead of previous.
     */
    public boolean sneakPrevious(BaseActivity source) {
        boolean handled = false;
        if (history != null) {
            HistoryLocation location = history.peekPrevious();
            if (location != null) {
                last = location;
                go(source, location.url, location.section, location.view, false);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Forwards with addToHistory true, so the given location is recorded again as a new entry.
     */
    public final void go(BaseActivity source, HistoryLocation location) {
        go(source, location.url, location.section, location.view);
    }

    public final void reload(BaseActivity source, String url, String section, int viewToLoad) {
        go(source, url, section, viewToLoad, false);
    }

    public final void go(BaseActivity source, String url, String section, int viewToLoad) {
        go(source, url, section, viewToLoad, true);
    }

    // PHONEGAP opens the PhoneGap view, MESSAGE_POSTAGE the message postage view; neither is
    // recorded in history
    private final void go(BaseActivity source, String url, String section, int viewToLoad, boolean addToHistory) {
        if (addToHistory) {
            if (viewToLoad != ViewSystem.PHONEGAP && viewToLoad != ViewSystem.MESSAGE_POSTAGE) {
                last = history.add(url, section, viewToLoad);
            }
        }

        // Any view id other than PHONEGAP, MESSAGE_POSTAGE, the feed view and the album view goes to
        // the view system.
        switch (viewToLoad) {
            case ViewSystem.PHONEGAP:
                Intent intent = new Intent(source, PhoneGapActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                Bundle data = new Bundle();
                data.putString("section", section);
                intent.putExtras(data);

                // The section goes to the PhoneGap activity in a Bundle under "section"; the url
                // is not passed.
                source.startActivity(intent);
                break;
            case ViewSystem.MESSAGE_POSTAGE:
                Intent messageIntent = new Intent(source, MessagePostageActivity.class);
                messageIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Only the url goes to the message postage activity; the section is not passed.
                messageIntent.putExtra(UiExtra.URL, url);
                source.startActivity(messageIntent);
                break;

            case R.id.feedview:
                // The addToHistory flag is passed on, so feed and album loads know whether this
                // navigation was recorded.
                FeedManager.getInstance().loadFeed(source, url, section, addToHistory);
                break;

            case R.id.albumview:
            	FeedManager.getInstance().loadAlbum(source, url, section, addToHistory);
            	break;
            default:
                SystemManager.getInstance().getViewSystem().showView(viewToLoad);
                break;
        }
    }

    public final HistoryLocation getLast() {
        return last;
    }
}
