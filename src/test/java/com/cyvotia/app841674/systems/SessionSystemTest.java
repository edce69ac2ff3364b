package com.cyvotia.app841674.systems;

import static org.junit.Assert.assertTrue;

import com.cyvotia.app841674.AppTestCase;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.activity.MainActivity;
import com.cyvotia.backend.BackendServer;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SessionSystemTest extends AppTestCase {

    private static final String NEW_USER = "/analytics/log_application_new_user";
    private static final String OPEN = "/analytics/log_application_session";

    private static String files() {
        return Arrays.toString(app().getFilesDir().list());
    }

    /** Waits until both URLs got more accepted requests than given and no open session is left in a file. */
    private static void settleSent(final int newUsers, final int opens) {
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return backend.getRequestCount(NEW_USER) > newUsers && backend.getRequestCount(OPEN) > opens
                        && !files().contains("session_open");
            }
        });
    }

    @Test
    public void sendsDownloadAndOpenWithKey() {
        int newUsers = backend.getRequestCount(NEW_USER);
        int opens = backend.getRequestCount(OPEN);
        startMain();
        settleSent(newUsers, opens);
    }

    @Test
    public void keepsSessionsQueuedWhileRefused() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        backend.stop();
        try {
            start(main);
            // every queued session was tried once the sender waits on an empty queue
            settle(new Callable<Boolean>() {
                public Boolean call() {
                    if (SystemManager.getInstance().getSessionSystem().getSessionQueueSize() > 0) {
                        return false;
                    }
                    for (Thread t : Thread.getAllStackTraces().keySet()) {
                        if (t.getName().equals("Session Sender") && t.getState() != Thread.State.WAITING) {
                            return false;
                        }
                    }
                    return true;
                }
            });
            assertTrue(files(), files().matches(".*session_download.*") && files().matches(".*session_open\\d+.*"));
        } finally {
            backend = new BackendServer(18841, new File("stubs/backend/data"));
            backend.start();
        }
        main.pause().stop().restart().resume();
        settleSent(0, 0);
    }
}
