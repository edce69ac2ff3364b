/*
 * Drives the feed entry screen end to end under Robolectric: a row of the main feed list is
 * tapped, the entry screen is built from the intent that tap started, and each custom link in the
 * rendered page is passed to the web view client as a tap. Each tap is then checked for the
 * activity, service or toast it produces. The helpers open, page and tap all find the entry
 * screen's web view by its id. canOpen registers a handler so the same tap can be checked first
 * with no application able to open it and then with one. The geocoder shadow's static field found
 * decides whether the map screen's address lookup yields a result.
 */
package com.cyvotia.app841674.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.location.Address;
import android.location.Geocoder;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app841674.AppTestCase;
import com.cyvotia.app841674.R;
import com.cyvotia.app841674.UiExtra;
import com.cyvotia.app841674.map.MapOverlay;
import com.cyvotia.app841674.media.audio.AudioService;
import com.google.android.maps.MapView;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

public class WebViewActivityTest extends AppTestCase {

    /**
     * The feed url, the entry link and the media URLs are all built from this base, so the
     * assertions hold only while the served feed uses the same host.
     */
    private static final String HOST = "http://localhost:18841";

    /** The device's geocoder: one address naming the coordinates asked for, when found is set. */
    @Implements(Geocoder.class)
    public static class FoundGeocoder {
        /**
         * Null makes getFromLocation return an empty list, and any other value becomes the
         * locality of the single address. It is static so the test can switch it between menu
         * clicks, and it keeps its last value after the test ends.
         */
        static String found;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            List<Address> list = new ArrayList<Address>();
            if (found != null) {
                Address a = new Address(Locale.US);
                // Plain double-to-string concatenation: 59.3293 and 18.0686 give
                // "59.3293,18.0686", which becomes the query part checked in the geo URI further
                // down.
                a.setFeatureName(lat + "," + lng);
                a.setLocality(found);
                list.add(a);
            }
            return list;
        }
    }

    @Test
    @Config(shadows = FoundGeocoder.class)
    public void feedRowOpensEntryWhoseLinksDoTheirPart() throws Exception {
        MainActivity main = startMain();
        // Checks that starting the main screen has not written this file to app storage.
        assertFalse(main.getFileStreamPath("socialize.properties").exists());
        ListView list = (ListView) main.findViewById(R.id.feedview);

        String link = HOST + "/news/harbour-festival";
        // Row 0 is expected to carry only a showmap link, with no audio or video link.
        WebViewActivity web = open(main, list, 0, "Harbour festival opens", "showmap://entry");
        String html = page(web).data;
        assertEquals(link, page(web).baseUrl);
        // Formats the entry's publication instant with the same pattern, default time zone and
        // default locale that the page is expected to use, so the check does not depend on where
        // the test runs.
        assertTrue(html, html.contains(new SimpleDateFormat("dd MMM yyyy h:mm a")
                .format(Date.from(Instant.parse("2025-06-02T09:30:00Z")))));
        assertTrue(html, html.contains("<b>music</b> on the pier") && html.contains(">Show map</a>"));
        assertFalse(html, html.contains("playaudio:") || html.contains("playvideo:"));

        // The map tap must be consumed and must start MapViewActivity with lat and long as string
        // extras taken from the entry.
        tap(web, "showmap://entry");
        Intent intent = shadowOf(web).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("59.3293", intent.getStringExtra("lat"));
        assertEquals("18.0686", intent.getStringExtra("long"));
        MapViewActivity map = start(Robolectric.buildActivity(MapViewActivity.class, intent));
        MapView mapView = (MapView) map.findViewById(R.id.feed_map_view);
        // E6 values are millionths of a degree, so 59329300 / 1e6 gives 59.3293.
        assertEquals(59.3293, mapView.getMapCenter().getLatitudeE6() / 1e6, 1e-6);
        assertEquals(18.0686, mapView.getMapCenter().getLongitudeE6() / 1e6, 1e-6);
        MapOverlay overlay = (MapOverlay) mapView.getOverlays().get(0);
        assertEquals("Harbour festival opens", overlay.getItem(0).getTitle());
        assertEquals(mapView.getMapCenter(), overlay.getItem(0).getPoint());
        // With no locality found, the find-address item still reports the click as handled but
        // starts nothing.
        FoundGeocoder.found = null;
        assertTrue(shadowOf(map).clickMenuItem(R.id.mnu_find_address));
        assertNull(shadowOf(map).getNextStartedActivity());
        FoundGeocoder.found = "Stockholm";
        assertTrue(shadowOf(map).clickMenuItem(R.id.mnu_find_address));
        intent = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The query is the feature name and the locality joined by a space.
        assertEquals("geo:0,0?q=59.3293,18.0686 Stockholm", intent.getData().toString());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Before canOpen, no activity resolves the view intent, so the tap is consumed, nothing
        // starts and a toast is shown instead.
        tap(web, link);
        assertNull(shadowOf(web).getNextStartedActivity());
        assertEquals("No application can open this link.", ShadowToast.getTextOfLatestToast());
        canOpen(view);
        tap(web, link);
        // filterEquals compares action, data, type, class and categories but ignores extras, so
        // only the intent's routing has to match.
        assertTrue(view.filterEquals(shadowOf(web).getNextStartedActivity()));
        assertTrue(shadowOf(web).clickMenuItem(R.id.mnu_link));
        assertTrue(view.filterEquals(shadowOf(web).getNextStartedActivity()));
        // Share wraps an ACTION_SEND in a chooser, with text made of the title, a colon, a space
        // and the link.
        assertTrue(shadowOf(web).clickMenuItem(R.id.mnu_share));
        intent = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        Intent send = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Harbour festival opens: " + link, send.getStringExtra(Intent.EXTRA_TEXT));

        web = open(main, list, 1, "Mayor's weekly podcast", "playaudio://entry");
        // Clears services started earlier so that the next getNextStartedService returns the one
        // started by this tap.
        shadowOf(web).clearStartedServices();
        tap(web, "playaudio://entry");
        intent = shadowOf(web).getNextStartedService();
        assertEquals(AudioService.class.getName(), intent.getComponent().getClassName());
        String clip = HOST + "/media/clip.mp3";
        assertEquals(clip, intent.getStringExtra(UiExtra.URL));
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Collects every shadow player the service creates, so the state of the first one can be
        // read afterwards.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        // Registers the clip with a 1000 ms duration and no preparation delay, so preparing it
        // succeeds; unregistered sources fail.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ServiceController<AudioService> audio = Robolectric.buildService(AudioService.class, intent).create().startCommand(0, 1);
        // Runs the queued main-looper work so that preparation completes and the player reaches
        // STARTED.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // putExtra changes the same intent, so the second command asks for an unregistered URL;
        // the first player must end and a toast must report the failure.
        audio.withIntent(intent.putExtra(UiExtra.URL, HOST + "/media/none.mp3")).startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals("The audio could not be played.", ShadowToast.getTextOfLatestToast());
        audio.destroy();

        web = open(main, list, 2, "Tram line test run on video", "playvideo://entry");
        tap(web, "playvideo://entry");
        // No video handler is installed yet, so only the toast appears.
        assertNull(shadowOf(web).getNextStartedActivity());
        assertEquals("No application can play this video.", ShadowToast.getTextOfLatestToast());
        // The intent pairs the clip URL with the wildcard video type, and filterEquals needs both
        // of them to match.
        view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(HOST + "/media/clip.mp4"), "video/*");
        canOpen(view);
        tap(web, "playvideo://entry");
        assertTrue(view.filterEquals(shadowOf(web).getNextStartedActivity()));
    }

    /** Taps the feed row as MainActivity's list registers it and starts the entry screen so opened. */
    private WebViewActivity open(MainActivity main, ListView list, int row, String title, String media) {
        // Passes null for the view and uses row as both position and id; the started intent must
        // carry the feed's url, not the entry link.
        list.performItemClick(null, row, row);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(HOST + "/feeds/news.xml", intent.getStringExtra("url"));
        WebViewActivity web = start(Robolectric.buildActivity(WebViewActivity.class, intent));
        String html = page(web).data;
        // Apostrophes are expected as &#39; in the HTML, for example "Mayor's" as "Mayor&#39;s",
        // and the media link must appear as an exact anchor href.
        assertTrue(html, html.contains(title.replace("'", "&#39;")) && html.contains("<a href=\"" + media + "\">"));
        return web;
    }

    private static ShadowWebView.LoadDataWithBaseURL page(WebViewActivity web) {
        // Returns the most recent loadDataWithBaseURL call recorded for the entry web view; data
        // is the HTML and baseUrl its base.
        return shadowOf((WebView) web.findViewById(R.id.feed_entry_webview)).getLastLoadDataWithBaseURL();
    }

    private static void tap(WebViewActivity web, String url) {
        WebView view = (WebView) web.findViewById(R.id.feed_entry_webview);
        // Calls the client directly as a tapped link would and requires true, meaning the screen
        // handled the URL itself instead of letting the web view navigate.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
    }

    /** Installs an activity that handles the intent. */
    private static void canOpen(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.applicationInfo = new ApplicationInfo();
        // The names are arbitrary, but both package fields are set so the package manager shadow
        // can report this handler for the given intent.
        info.activityInfo.packageName = info.activityInfo.applicationInfo.packageName = "viewer";
        info.activityInfo.name = "viewer.Viewer";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
    }
}
