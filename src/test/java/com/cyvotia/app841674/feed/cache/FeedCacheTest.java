/*
 * Installs a FeedCache as the feed system's store, starts the main screen, and checks that the
 * home feed is downloaded once and shown as three rows. It also checks that the feed is kept in
 * the cache's memory, so loading it again shows the list with no new request. The cache is
 * destroyed in finally so it is shut down even when an assertion fails.
 */
package com.cyvotia.app841674.feed.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.cyvotia.app841674.AppTestCase;
import com.cyvotia.app841674.R;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.activity.MainActivity;
import com.cyvotia.app841674.feed.FeedManager;
import com.cyvotia.app841674.feed.provider.FeedCacheProvider;
import com.cyvotia.app841674.feed.reader.CyvoTiaFeedReader;
import com.cyvotia.app841674.systems.FeedSystem;

import org.junit.Test;

public class FeedCacheTest extends AppTestCase {

    private static final String NEWS = "http://localhost:18841/feeds/news.xml";

    @Test
    public void homeFeedLoadedThroughCacheThenFromMemory() throws Exception {
        int downloads = backend.getRequestCount("/feeds/news.xml");
        FeedSystem feeds = SystemManager.getInstance().getFeedSystem();
        feeds.onCreate(app());
        FeedCache cache = new FeedCache(app());
        cache.init(app());
        // All wiring happens before startMain, because the home feed it shows is expected to come
        // through this cache.
        cache.setObjectFactory(new FeedCacheRefFactory(cache));
        cache.setFeedProvider(new FeedCacheProvider(new CyvoTiaFeedReader(), feeds.getFeedDownloader()));
        feeds.setFeedStore(cache);
        try {
            MainActivity main = startMain();
            assertEquals(3, ((ListView) main.findViewById(R.id.feedview)).getAdapter().getCount());
            assertEquals(downloads + 1, backend.getRequestCount("/feeds/news.xml"));
            // FeedManager's own lookup returns null, so the feed is expected to be held only by
            // the cache.
            assertNull(FeedManager.getInstance().loadFeedByUrl(NEWS));
            assertEquals("Harbour festival opens",
                    cache.getFeedEntry(NEWS, "http://localhost:18841/news/harbour-festival").getTitle());
            // Entries are keyed by feed url and entry url together, so the same entry link under
            // another feed is not found.
            assertNull(cache.getFeedEntry("http://localhost:18841/feeds/album.xml", "http://localhost:18841/news/harbour-festival"));

            FeedManager.getInstance().loadFeed(main, NEWS, "News", false);
            // Runs the posted UI work so the flipper has switched before it is checked.
            shadowOf(Looper.getMainLooper()).idle();
            // answered at once from memory: the feed shows again without a download
            assertEquals(R.id.feedview, ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId());
            assertEquals(downloads + 1, backend.getRequestCount("/feeds/news.xml"));
        } finally {
            cache.destroy(app());
        }
    }
}
