/*
 * Switches the main screen between child views of a ViewFlipper with fade animations. Creation
 * succeeds only for an Activity whose layout contains main_content_flipper. showView finds a view
 * by id, optionally attaches arguments as its tag, and displays the flipper child that holds it.
 * getViewForType maps a source type string to a view id, defaulting to the feed view.
 */
package com.cyvotia.app841674.systems;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app841674.R;

import java.util.Map;
import java.util.TreeMap;

public class ViewSystem extends BaseSystem {
    /**
     * The message and html entries map to the negative constants below rather than layout ids; the
     * static block may use them before their declarations because they are compile-time constants.
     */
    private static final Map<String, Integer> sectionMap = new TreeMap<String, Integer>();

    static {
        sectionMap.put("album", R.id.albumview);
        sectionMap.put("rss", R.id.feedview);
        sectionMap.put("message", ViewSystem.MESSAGE_POSTAGE);
        sectionMap.put("html", ViewSystem.PHONEGAP);
    }

    public static final int LOADING = R.id.loaderview;
    public static final int FEED = R.id.feedview;
    public static final int FEED_ERROR = R.id.errorview;
    public static final int ALBUM = R.id.albumview;
    public static final int MESSAGE_POSTAGE = -101;
    public static final int PHONEGAP = -100;

    private ViewFlipper flipper;
    private Activity context;

    @Override
    protected boolean doOnCreate(Context context) throws Exception {
        boolean startable = false;
        if (context instanceof Activity) {
            this.context = (Activity) context;
            flipper = (ViewFlipper) this.context.findViewById(R.id.main_content_flipper);
            if (flipper != null) {
                flipper.setInAnimation(context, android.R.anim.fade_in);
                flipper.setOutAnimation(context, android.R.anim.fade_out);
            }
            // Creation reports failure for a non-Activity context or a layout without the flipper.
            startable = (flipper != null);
        }
        return startable;
    }

    public final View showView(int id) {
        // The cast passes a null array, so args is null in the varargs method and the view's
        // existing tag is left unchanged.
        return showView(id, (Object[]) null);
    }

    public final View showView(int id, Object... args) {
        assertFlipper();
        View view = getView(id);
        if (args != null) {
            view.setTag(args);
        }
        // indexOfChild gives the position among the flipper's direct children, which
        // setDisplayedChild expects, not the view id.
        int index = flipper.indexOfChild(view);
        LogSystem.getLogger().info("Showing view " + id + " at index " + index);
        flipper.setDisplayedChild(index);
        return view;
    }

    public final View getView(int id) {
        assertFlipper();
        // findViewById searches the flipper's whole subtree, so a nested id also matches here even
        // though only direct children have an index in showView.
        return flipper.findViewById(id);
    }

    public final int getViewForType(String sourceType) {
        // Example: "rss" gives R.id.feedview, "html" gives -100, and null or an unknown type such
        // as "video" falls back to FEED.
        if (sourceType == null || !sectionMap.containsKey(sourceType)) {
            return FEED;
        } else {
            return sectionMap.get(sourceType);
        }
    }

    private final void assertFlipper() {
        // Retries the lookup lazily when creation stored an Activity but found no flipper yet.
        if (flipper == null && context != null) {
            flipper = (ViewFlipper) context.findViewById(R.id.main_content_flipper);
        }
    }

    public final ViewFlipper getFlipper() {
        return flipper;
    }
}
