/*
 * A shared harness for the tests. It runs a backend server on port 18841 serving
 * stubs/backend/data for the whole class. It records activity controllers through start, which
 * destroyActivities tears down newest first. settle pumps the main looper until a condition holds.
 * Subclasses start activities through start or startMain so cleanup sees them, and reach private
 * state through field and sysConfig.
 */
package com.cyvotia.app841674;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.cyvotia.app841674.activity.MainActivity;
import com.cyvotia.app841674.config.SystemConfig;
import com.cyvotia.backend.BackendServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Base of the app's tests: the backend stand-in runs for each test class, started before
 * Robolectric creates the application, as the start command does. Activities started through
 * start() are destroyed after each test, and the app's systems with them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Static so the class-level start and stop methods can reach it. Tests read request counts
     * from it, and a test that restarts the server must store the new one here.
     */
    protected static BackendServer backend;

    /**
     * Filled by start and trimmed by finish; JUnit makes a new instance for each test, so it
     * starts empty each time.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(18841, new File("stubs/backend/data"));
        backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** MainActivity tears the systems down when destroyed; without it the test does. */
    @After
    public void destroyActivities() {
        boolean mainDestroyed = false;
        // Newest first, so activities started on top of MainActivity are destroyed before it; the
        // |= notes whether any destroyed activity was MainActivity.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            mainDestroyed |= controllers.get(i).pause().stop().destroy().get() instanceof MainActivity;
        }
        // With no MainActivity destroyed, the ORM system goes first and then the SystemManager;
        // the ORM step's checked exception fails the test.
        if (!mainDestroyed) {
            try {
                SystemManager.getInstance().getORMSystem().onDestroy(app());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            SystemManager.getInstance().onDestroy(app());
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected <T extends Activity> T start(ActivityController<T> controller) {
        controllers.add(controller);
        // setup takes the activity through creation to resumed and visible before it is returned.
        return controller.setup().get();
    }

    /** Leaves an activity started through start(), as Back or leaving the app does. */
    protected void finish(ActivityController<?> controller) {
        // Removed first so that destroyActivities does not destroy it a second time.
        controllers.remove(controller);
        controller.pause().stop().destroy();
    }

    /** Starts MainActivity and waits until its home section's feed is listed. */
    protected MainActivity startMain() {
        final MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        final ListView list = (ListView) main.findViewById(R.id.feedview);
        // The adapter is only set once the feed has loaded in the background, so the wait also
        // requires at least one row.
        settle(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        return main;
    }

    /** Reads a private field, setting it first when value is not null. */
    protected static Object field(Object owner, String name, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // A null value means read only, so a field can't be set to null this way; getDeclaredField
        // sees only fields declared by the owner's own class, not inherited ones.
        if (value != null) {
            f.set(owner, value);
        }
        return f.get(owner);
    }

    /** The system settings of assets/system.properties, shared by every test in the sandbox. */
    protected static Properties sysConfig() throws Exception {
        // The live Properties object is returned, so a change made here is seen by the app and by
        // later tests in the sandbox.
        return (Properties) field(SystemConfig.getInstance(), "properties", null);
    }

    /** Runs the main looper, letting background tasks work, until done says so (10 s at most). */
    protected static void settle(Callable<Boolean> done) {
        try {
            // 200 rounds of idle plus a 50 ms sleep give the 10 s limit; the sleep gives
            // background threads time to post their results.
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) {
                    return;
                }
                Thread.sleep(50);
            }
        } catch (Exception e) {
            // An exception from the condition, or an interrupted sleep, fails the test as an
            // AssertionError.
            throw new AssertionError(e);
        }
        fail("timed out waiting");
    }
}
