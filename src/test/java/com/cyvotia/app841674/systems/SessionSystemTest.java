/*
 * Checks that the session system sends the first-download event once ever and an open event on
 * every start, and keeps both in files while the backend is unreachable. startAndDrain() launches
 * MainActivity and waits until the session queue is empty and the "Session Sender" thread is gone
 * or waiting, so the backend's request counts are final. The backend counts requests per path, and
 * files() lists the app's files directory, where sessions persist.
 */
package com.cyvotia.app841674.systems;

import static org.junit.Assert.assertEquals;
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

    /** Starts MainActivity and waits until the sender tried every queued session and waits on an empty queue. */
    private ActivityController<MainActivity> startAndDrain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        start(main);
        settle(new Callable<Boolean>() {
            public Boolean call() {
                if (SystemManager.getInstance().getSessionSystem().getSessionQueueSize() > 0) {
                    return false;
                }
                for (Thread t : Thread.getAllStackTraces().keySet()) {
                    // WAITING is the state of a thread waiting with no timeout; any other state of
                    // a living sender, including TIMED_WAITING, counts as still busy.
                    if (t.getName().equals("Session Sender") && t.isAlive() && t.getState() != Thread.State.WAITING) {
                        return false;
                    }
                }
                return true;
            }
        });
        return main;
    }

    @Test
    public void sendsDownloadOnceAndOpenOncePerStart() {
        // Baselines, because earlier launches in the run may already have reached these paths.
        int newUsers = backend.getRequestCount(NEW_USER);
        int opens = backend.getRequestCount(OPEN);
        // The first activity is finished before the second start.
        finish(startAndDrain());
        assertEquals(newUsers + 1, backend.getRequestCount(NEW_USER));
        assertEquals(opens + 1, backend.getRequestCount(OPEN));
        startAndDrain();
        // The second start adds an open but no new-user request.
        assertEquals(newUsers + 1, backend.getRequestCount(NEW_USER));
        assertEquals(opens + 2, backend.getRequestCount(OPEN));
        // The session_download file stays as a record that the download was reported, while sent
        // opens leave no file behind.
        assertTrue(files(), files().contains("session_download") && !files().contains("session_open"));
    }

    @Test
    public void keepsSessionsInFilesWhileUnreachable() throws Exception {
        // With the backend down every send fails, so the sessions must stay queued on disk.
        backend.stop();
        try {
            finish(startAndDrain());
            // Each unsent open is kept in its own file, named session_open followed by digits.
            assertTrue(files(), files().matches(".*session_download.*") && files().matches(".*session_open\\d+.*"));
        } finally {
            // A fresh server on the same port over the stub data, whose request counts start at
            // zero.
            backend = new BackendServer(18841, new File("stubs/backend/data"));
            backend.start();
        }
        startAndDrain();
        // The new server sees the download queued while offline once, and two opens: the queued
        // one and this start's.
        assertEquals(1, backend.getRequestCount(NEW_USER));
        assertEquals(2, backend.getRequestCount(OPEN));
        assertTrue(files(), files().contains("session_download") && !files().contains("session_open"));
    }
}
