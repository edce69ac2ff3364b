/*
 * Checks when AdSystem shows ads and what it falls back to when it cannot. marker() finds the
 * layout the main screen keeps for the ad, and enabledOnCreate() restarts the ad system so that
 * isEnabled reflects the current config and network. The first test expects a debug image banner
 * as the marker's only child, and a custom ad client that swallows a link no activity can open.
 * The second turns ads off three ways in turn, restoring each setting before the next, and ends
 * with a null ad type.
 */
package com.cyvotia.app841674.systems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvotia.app841674.AppTestCase;
import com.cyvotia.app841674.R;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.activity.MainActivity;
import com.cyvotia.app841674.ads.custom.CustomAdViewClient;
import com.cyvotia.app841674.config.AppConfig;

import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.shadows.ShadowConnectivityManager;

public class AdSystemTest extends AppTestCase {

    private static LinearLayout marker(MainActivity main) {
        return (LinearLayout) main.findViewById(R.id.ad_marker);
    }

    private static boolean enabledOnCreate(AdSystem ads) throws Exception {
        // Destroyed first so that onCreate works out enablement again from the current settings.
        ads.onDestroy(app());
        ads.onCreate(app());
        return ads.isEnabled();
    }

    @Test
    public void debugBannerShownUnderContent() {
        MainActivity main = startMain();
        LinearLayout marker = marker(main);
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertEquals(1, marker.getChildCount());
        assertTrue(marker.getChildAt(0) instanceof ImageView);

        // an ad link that nothing installed opens is dropped
        shadowOf(app()).checkActivities(true);
        // Returning true tells the WebView not to load the link itself, so the unopenable ad link
        // is consumed rather than shown.
        assertTrue(new CustomAdViewClient(null, main).shouldOverrideUrlLoading(null, "nothing:ad"));
    }

    /** The config values come only from files, so they are set on the loaded configs here. */
    @Test
    public void disabledBySystemConfigOfflineOrEmptyType() throws Exception {
        AdSystem ads = SystemManager.getInstance().getAdSystem();
        assertTrue(enabledOnCreate(ads));

        Properties sys = sysConfig();
        sys.setProperty("ads.enabled", "false");
        try {
            assertFalse(enabledOnCreate(ads));
        } finally {
            sys.remove("ads.enabled");
        }

        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the network can be restored after the offline case.
        NetworkInfo online = manager.getActiveNetworkInfo();
        ShadowConnectivityManager connectivity = shadowOf(manager);
        // No active network is the offline case, which disables ads.
        connectivity.setActiveNetworkInfo(null);
        assertFalse(enabledOnCreate(ads));
        connectivity.setActiveNetworkInfo(online);

        // An empty ad type disables ads even when the config and network allow them.
        field(SystemManager.getInstance().getConfigSystem().getAppConfig(), "adType", "");
        assertFalse(enabledOnCreate(ads));
        MainActivity main = startMain();
        LinearLayout marker = marker(main);
        // With ads disabled the marker is hidden and left empty.
        assertEquals(View.GONE, marker.getVisibility());
        assertEquals(0, marker.getChildCount());

        // with no ad type at all, a blank view stands in and an update does nothing
        Field adType = AppConfig.class.getDeclaredField("adType");
        adType.setAccessible(true);
        adType.set(SystemManager.getInstance().getConfigSystem().getAppConfig(), null);
        View blank = ads.createAdView(main, marker);
        // The exact class is compared, so a subclass of View would fail; with no ad type the ad
        // system falls back to a plain View.
        assertEquals(View.class, blank.getClass());
        // Passes as long as an update on the blank view with a null argument does not throw.
        ads.triggerAdUpdate(blank, null);
    }
}
