/*
 * Opens a URL in whatever installed app handles a view intent for it, either plainly or expecting
 * a result. Both launch methods build the intent through getIntentForLink. They launch only when
 * some activity resolves it, and otherwise return false instead of throwing.
 */
package com.cyvotia.app841674.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class WebUtils {
    public boolean goToLink(Context context, String url) {
        Intent intent = getIntentForLink(context, url);
        if(intent != null) {
            context.startActivity(intent);
            return true;
        }
        return false;
    }
    public boolean goToLinkForResult(Activity activity, String url, int requestCode) {
        Intent intent = getIntentForLink(activity, url);
        if(intent != null) {
            activity.startActivityForResult(intent, requestCode);
            return true;
        }
        return false;
    }
    public Intent getIntentForLink(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        // resolveActivity returns null when no installed app can view this URI, so callers get
        // null and skip launching.
        if(intent.resolveActivity(context.getPackageManager()) != null) {
            return intent;
        } else {
            return null;
        }
    }
}
