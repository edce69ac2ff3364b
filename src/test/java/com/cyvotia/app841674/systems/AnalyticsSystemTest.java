/*
 * Checks analytics sessions, push setup and connection state through the app's log lines and
 * state. logged() counts messages under the "CyvoTia" tag that start with a prefix; the counts
 * grow over a test, so each assert gives the total so far. The Flurry test follows one
 * MainActivity controller through start, stop and restart while flurry.enabled is switched. The
 * push test sets the Urban Airship key and then the secret on the loaded app config, runs the
 * application's onCreate again and starts SafePushService each time. The connectivity test writes
 * the airplane setting, broadcasts, runs the main looper and reads the ConnectionSystem state.
 */
package com.cyvotia.app841674.systems;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.cyvotia.app841674.AppTestCase;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.activity.MainActivity;
import com.cyvotia.app841674.urbanairship.SafePushService;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class AnalyticsSystemTest extends AppTestCase {

    private static int logged(String start) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CyvoTia")) {
            n += item.msg.startsWith(start) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void flurrySessionFollowsActivityWhenEnabled() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        start(main);
        // The launch started exactly one Flurry session.
        assertEquals(1, logged("Flurry start session"));
        main.pause().stop();
        assertEquals(1, logged("Flurry end session"));
        try {
            sysConfig().setProperty("flurry.enabled", "false");
            // A restart with Flurry disabled starts no session, so the count stays at 1.
            main.restart();
            assertEquals(1, logged("Flurry start session"));
            // Enabled again before stop, so stop runs with Flurry on but without a session to end.
            sysConfig().remove("flurry.enabled");
            main.stop();
            // enabled again, but no session was started, so none is ended
            assertEquals(1, logged("Flurry end session"));
        } finally {
            sysConfig().remove("flurry.enabled");
        }
        main.restart().resume();
    }

    @Test
    public void pushOnlyWithKeyAndSecret() throws Exception {
        // the launch itself had neither key nor secret
        assertEquals(1, logged("No key or secret found"));
        Object config = SystemManager.getInstance().getConfigSystem().getAppConfig();
        // Only the key is set, so the app still lacks a secret.
        field(config, "urbanAirshipKey", "key");
        // onCreate runs again so that the changed config is read; the count of missing key logs
        // goes to 2.
        app().onCreate();
        Robolectric.buildService(SafePushService.class).create().startCommand(0, 1);
        assertEquals(2, logged("No key or secret found"));
        // One skip log after the first service start, without a secret.
        assertEquals(1, logged("Skipping UrbanAirship Service start"));
        field(config, "urbanAirshipSecret", "secret");
        app().onCreate();
        Robolectric.buildService(SafePushService.class).create().startCommand(0, 2);
        // With both values set, the app ID is logged and the skip count stays at 1, so the second
        // service start went ahead.
        assertEquals(1, logged("UA App ID"));
        assertEquals(1, logged("Skipping UrbanAirship Service start"));
    }

    @Test
    public void airplaneModeThroughReceiver() {
        Settings.System.putInt(app().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
        app().sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        // Delivers the queued broadcast on the main looper before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        ConnectionSystem connection = SystemManager.getInstance().getConnectionSystem();
        assertEquals(ConnectionSystem.State.AIRPLANE_MODE, connection.getConnectionState());
        Settings.System.putInt(app().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
        // Airplane mode off with an active network still present gives CONNECTED.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectionSystem.State.CONNECTED, connection.getConnectionState());
        // With no active network, the next connectivity broadcast gives DISCONNECTED.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectionSystem.State.DISCONNECTED, connection.getConnectionState());
    }
}
