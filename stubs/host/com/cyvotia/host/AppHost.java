/*
 * Waits for the feed list to get rows by idling the main looper every 100 ms for at most 300
 * rounds (about 30 seconds plus idle time), then idles 20 more rounds before printing and drawing
 * the decor view; the backend is stopped in the finally block, so a failed launch or a missing
 * feed list still frees port 18841.
 */
package com.cyvotia.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app841674.R;
import com.cyvotia.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Host of the start command: Robolectric stands in for the Android device. It starts the backend
 * stand-in, launches the manifest's launcher activity as Android would (application first), lets
 * the app settle on its home section, prints the texts on the screen and writes target/screen.png.
 * Run: mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private static BackendServer backend;

    /** Runs before Robolectric creates the application, which loads the live configuration. */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = new BackendServer(18841, new File("stubs/backend/data"));
        backend.start();
    }

    @Test
    public void run() throws Exception {
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            ListView feed = (ListView) activity.findViewById(R.id.feedview);
            for (int i = 0; i < 300 && (feed.getAdapter() == null || feed.getAdapter().getCount() == 0); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            View root = activity.getWindow().getDecorView();
            print(root, "");
            Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(screen));
            new File("target").mkdirs();
            FileOutputStream out = new FileOutputStream("target/screen.png");
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Screenshot: target/screen.png");
        } finally {
            backend.stop();
        }
    }

    /** Prints shown texts; an adapter view's rows are printed from its adapter, shown or not. */
    private static void print(View view, String indent) {
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            String name = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "list";
            System.out.println(indent + "[" + name + ": " + (adapter == null ? 0 : adapter.getCount()) + " rows]");
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                printTexts(adapter.getView(i, null, (ViewGroup) view), indent + "  - ");
            }
        } else if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void printTexts(View view, String prefix) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            System.out.println(prefix + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), prefix);
            }
        }
    }
}
