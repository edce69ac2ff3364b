/*
 * Exercises MainActivity from start to finish against the backend. It covers feed rows with their
 * icons and thumbnails, album pictures and their cache, and refresh under server and network
 * failures. It also covers Back navigation, the error view, and the rules of ViewSystem,
 * HistorySystem and FeedLoadCallBack. Helpers open the Photos section, restart the server, take
 * the network away and read text from views.
 */
package com.cyvotia.app841674.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app841674.AppTestCase;
import com.cyvotia.app841674.R;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.feed.callback.FeedLoadCallBack;
import com.cyvotia.app841674.image.cache.ImageCacheRef;
import com.cyvotia.app841674.systems.HistorySystem;
import com.cyvotia.app841674.ui.SafeBitmapDrawable;
import com.cyvotia.backend.BackendServer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTestCase {

    private static final String NEWS = "http://localhost:18841/feeds/news.xml";
    private static final String PHOTOS = "http://localhost:18841/feeds/album.xml";
    /**
     * The backend does not serve this feed, so loading it ends with the not-found result.
     */
    private static final String MISSING = "http://localhost:18841/feeds/missing.xml";

    @Test
    public void listsRssRowsWithIconsAndThumbnails() {
        MainActivity main = startMain();
        ListView list = main.findViewById(R.id.feedview);
        // Rows exist as child views only once the list lays them out, and thumbnails arrive later
        // from background loads, so the wait covers both the row count and the first two images.
        settle(() -> list.getChildCount() == 3 && thumbnailShown(list, 0) && thumbnailShown(list, 1));
        View harbour = list.getChildAt(0), podcast = list.getChildAt(1), tram = list.getChildAt(2);
        assertEquals("Harbour festival opens", text(harbour, R.id.entryTitle));
        assertEquals("The harbour festival opened with music on the pier.", text(harbour, R.id.entryDescription));
        assertEquals("City Hall", text(podcast, R.id.authorName));
        // The expected date is formatted at run time with the default zone and locale, so the
        // check holds on any machine.
        assertEquals(new SimpleDateFormat("dd MMM yyyy h:mm a").format(Date.from(Instant.parse("2025-06-02T09:30:00Z"))),
                text(harbour, R.id.pubDate));
        // Icons in the order geo, audio, movie; row r shows only icon r, so harbour shows geo,
        // podcast shows audio and tram shows movie.
        int[] icons = {R.id.entryGeoIcon, R.id.entryAudioIcon, R.id.entryMovieIcon};
        View[] rows = {harbour, podcast, tram};
        for (int r = 0; r < 3; r++) {
            for (int i = 0; i < 3; i++) {
                assertEquals(r == i ? View.VISIBLE : View.GONE, rows[r].findViewById(icons[i]).getVisibility());
            }
        }
        // The tram row has no thumbnail, so its icon is either hidden or not holding a loaded
        // bitmap.
        assertFalse(thumbnailShown(list, 2));

        // a reference whose thumbnail was recycled is loaded afresh, not drawn
        ImageCacheRef ref = SystemManager.getInstance().getCacheSystem().getImageCache().get("http://localhost:18841/images/thumb1.png");
        // After onRemove the list is redrawn; the wait then passes only once row 0 holds a
        // drawable that is not recycled.
        ref.onRemove(main, false);
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        settle(() -> thumbnailShown(list, 0) && !((SafeBitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.entryIcon)).getDrawable()).isRecycled());
    }

    /** Native graphics decode the picture that is read back from its cache file on the second open. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void albumThumbnailOpensFullImageWithCaption() {
        MainActivity main = startMain();
        openPhotos(main);
        ((GridView) main.findViewById(R.id.albumview)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://localhost:18841/images/photo3.png", intent.getStringExtra("url"));
        ActivityController<AlbumImageActivity> first = Robolectric.buildActivity(AlbumImageActivity.class, intent);
        ImageView image = start(first).findViewById(R.id.album_image);
        settle(() -> image.getDrawable() != null);
        assertEquals("Teal square", text(first.get(), R.id.album_caption));
        // The first activity is finished before the second opens, so the second load is served by
        // the cache rather than by the first one's view.
        finish(first);
        ActivityController<AlbumImageActivity> again = Robolectric.buildActivity(AlbumImageActivity.class, intent);
        ImageView cached = start(again).findViewById(R.id.album_image);
        settle(() -> cached.getDrawable() != null);

        // leaving one picture leaves another one shown intact
        intent.putExtra("url", "http://localhost:18841/images/photo2.png");
        ImageView other = start(Robolectric.buildActivity(AlbumImageActivity.class, intent)).findViewById(R.id.album_image);
        settle(() -> other.getDrawable() != null);
        finish(again);
        // Finishing the photo3 activity must leave photo2's bitmap usable while another activity
        // still shows it.
        assertFalse(((SafeBitmapDrawable) other.getDrawable()).isRecycled());
    }

    @Test
    public void refreshReloadsAndReportsFailureAndOffline() {
        MainActivity main = startMain();
        // The request count is taken before the refresh so the wait can see a new fetch; the
        // progress view going back to GONE marks the end of the reload.
        int before = backend.getRequestCount("/feeds/news.xml");
        View progress = main.findViewById(R.id.slider_progress);
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        settle(() -> backend.getRequestCount("/feeds/news.xml") > before && progress.getVisibility() == View.GONE);
        assertEquals(3, ((ListView) main.findViewById(R.id.feedview)).getAdapter().getCount());

        // With the server down the refresh fails with an I/O error, which appears as an alert.
        backend.stop();
        try {
            shadowOf(main).clickMenuItem(R.id.mnu_refresh);
            settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            restartBackend();
        }
        assertEquals(main.getString(R.string.RESULT_FAIL_IO_ERROR), dialogText());

        // Offline, the message is checked without settling, so the dialog must appear at once,
        // before any request is tried.
        offline(main);
        shadowOf(main).clickMenuItem(R.id.mnu_refresh);
        assertEquals("No Internet Connection", dialogText());
    }

    @Test
    public void backReturnsToNewsThenLeaves() {
        MainActivity main = startMain();
        openPhotos(main);
        // The first Back leaves Photos for News without finishing; the second, with no history
        // left, finishes the activity.
        main.onBackPressed();
        settle(() -> shown() == R.id.feedview && "News".equals(text(main, R.id.slider_text)));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedLoadShowsReasonAndErrorViewGoesBack() {
        MainActivity main = startMain();
        HistorySystem history = SystemManager.getInstance().getHistorySystem();
        // Opening a feed that is not served flips to the error view with the not-found reason,
        // while history keeps News as its last entry.
        history.go(main, MISSING, "Missing", R.id.feedview);
        settle(() -> shown() == R.id.errorview);
        assertEquals(main.getString(R.string.RESULT_FAIL_NOT_FOUND), text(main, R.id.error_text));
        assertEquals(NEWS, history.getLast().url);
        // Clicking the error view goes back to the feed view at once, without waiting.
        main.findViewById(R.id.errorview).performClick();
        assertEquals(R.id.feedview, shown());

        // With no network, the same load reports no connection instead.
        offline(main);
        history.go(main, MISSING, "Missing", R.id.feedview);
        settle(() -> shown() == R.id.errorview);
        assertEquals("No Internet Connection", text(main, R.id.error_text));
    }

    /** View by section type, history popping by url, callback message codes. */
    @Test
    public void viewHistoryAndCallbackRules() {
        MainActivity main = startMain();
        // Both podcast and a null type map to the feed view.
        assertEquals(R.id.feedview, SystemManager.getInstance().getViewSystem().getViewForType("podcast"));
        assertEquals(R.id.feedview, SystemManager.getInstance().getViewSystem().getViewForType(null));

        openPhotos(main);
        HistorySystem history = SystemManager.getInstance().getHistorySystem();
        // popPrevious with the current url returns false and changes nothing; with an earlier url
        // it pops back to it and returns true.
        assertFalse(history.popPrevious(PHOTOS));
        assertEquals(PHOTOS, history.getLast().url);
        assertTrue(history.popPrevious(NEWS));
        assertEquals(NEWS, history.getLast().url);

        Handler handler = main.getMessageHandler();
        // Cleared first so that only the callback's own messages are counted.
        handler.removeCallbacksAndMessages(null);
        // 10001 and 10007 are the codes passed in; the cases show success sending 10001, not found
        // 10006 and no connection 10008.
        FeedLoadCallBack callback = new FeedLoadCallBack(main, NEWS, "News", R.id.feedview, R.id.slider, 10001, 10007, false);
        int[][] cases = {{Result.RESULT_SUCCESS, 10001}, {Result.RESULT_FAIL_NOT_FOUND, 10006},
                {Result.RESULT_FAIL_NO_CONNECTION, 10008}};
        for (int[] c : cases) {
            callback.onCompleteImmediate(null, c[0]);
            for (int[] other : cases) {
                // Each result sends exactly its own code and none of the others; 10099 goes out
                // only with success.
                assertEquals(c[0] + " -> " + other[1], other == c, handler.hasMessages(other[1]));
            }
            assertEquals(c[1] == 10001, handler.hasMessages(10099));
            // Cleared after each case so that no message carries into the next one.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void openPhotos(MainActivity main) {
        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
        GridView grid = main.findViewById(R.id.albumview);
        settle(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3
                && "Photos".equals(text(main, R.id.slider_text)));
    }

    private static void restartBackend() {
        try {
            // The new server is stored in the shared field, so later tests and stopBackend use
            // this one.
            backend = new BackendServer(18841, new File("stubs/backend/data"));
            backend.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void offline(Activity activity) {
        // With null active network info, ConnectivityManager reports no active network for the
        // rest of the test.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static int shown() {
        // The id of the flipper's visible child tells which screen is shown.
        return SystemManager.getInstance().getViewSystem().getFlipper().getCurrentView().getId();
    }

    private static String dialogText() {
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // Only the newest dialog is read, so an older one cannot satisfy the check.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static boolean thumbnailShown(ListView list, int row) {
        ImageView icon = list.getChildAt(row).findViewById(R.id.entryIcon);
        // Only a visible icon that holds a SafeBitmapDrawable counts as a shown thumbnail.
        return icon.getVisibility() == View.VISIBLE && icon.getDrawable() instanceof SafeBitmapDrawable;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
