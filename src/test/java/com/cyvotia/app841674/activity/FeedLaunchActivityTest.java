/*
 * Drives FeedLaunchActivity with a feed url and an entry, given either as entry_url or as id, and
 * checks the intent it hands to WebViewActivity. The backend's request count shows whether the
 * feed was fetched or read from the store. The failing case checks that the activity stays where
 * it is.
 */
package com.cyvotia.app841674.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.cyvotia.app841674.AppTestCase;
import com.cyvotia.app841674.R;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.orm.DBFeedStore;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FeedLaunchActivityTest extends AppTestCase {

    private static final String NEWS = "http://localhost:18841/feeds/news.xml";
    private static final String ENTRY = "http://localhost:18841/news/weekly-podcast";

    @Test
    public void loadsNewThenStoredFeedAndOpensEntry() {
        // Counted relative to this start, because the backend lives for the whole class and other
        // tests may have fetched the feed.
        int fetched = backend.getRequestCount("/feeds/news.xml");
        Intent intent = launch("entry_url");
        assertEquals(fetched + 1, backend.getRequestCount("/feeds/news.xml"));
        assertEquals(ENTRY, intent.getStringExtra("entry_url"));

        // The second launch finds the feed stored by the first, so no new request is made, yet the
        // id still resolves to the entry's url.
        intent = launch("id");
        assertEquals(fetched + 1, backend.getRequestCount("/feeds/news.xml"));
        assertEquals(ENTRY, intent.getStringExtra("entry_url"));
        // Passing the handed-on intent to WebViewActivity checks that the extras are enough to
        // show the entry.
        WebViewActivity web = start(Robolectric.buildActivity(WebViewActivity.class, intent));
        String html = shadowOf((WebView) web.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL().data;
        // The html doubles as the assertion message, so a failure shows what was loaded.
        assertTrue(html, html.contains("the mayor talks about the new tram line") && html.contains("playaudio://entry"));
    }

    @Test
    public void failedLoadKeepsLoadingScreen() {
        FeedLaunchActivity launch = start(Robolectric.buildActivity(FeedLaunchActivity.class,
                new Intent().putExtra("url", "http://localhost:18841/feeds/none.xml").putExtra("entry_url", ENTRY)));
        ((DBFeedStore) SystemManager.getInstance().getFeedSystem().getFeedStore()).waitForGet();
        shadowOf(Looper.getMainLooper()).idle();
        // No activity started and no finish mean the loading screen is still the one shown.
        assertNull(shadowOf(launch).getNextStartedActivity());
        assertFalse(launch.isFinishing());
    }

    /** Launches FeedLaunchActivity for ENTRY (under the given extra) and returns the intent it hands on. */
    private Intent launch(String entryExtra) {
        final FeedLaunchActivity launch = start(Robolectric.buildActivity(FeedLaunchActivity.class,
                new Intent().putExtra("url", NEWS).putExtra(entryExtra, ENTRY)));
        // The activity finishes itself once it has handed on, so finishing marks the end of the
        // load.
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return launch.isFinishing();
            }
        });
        Intent intent = shadowOf(launch).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(NEWS, intent.getStringExtra("url"));
        return intent;
    }
}
