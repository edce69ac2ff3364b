package com.cyvotia.app841674.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.activity.BaseActivity;
import com.cyvotia.app841674.message.IMessageHandler;
import com.cyvotia.app841674.util.DialogUtils;

/**
 * handler displays an error dialog with the text of the message
 * when reloading a feed fails.
 *
 */
public class FeedReloadErrorMessageHandler implements IMessageHandler {

    /**
     * Handles processing of the message onto the UI.
     *
     * @param activity the activity to update
     * @param message  the message to process
     */
    public void handleMessage(BaseActivity activity, Message message) {
        // enable the refresh/progress bar
        View imgRefresh = activity.findViewById(R.id.slider_refresh);
        // Both views must exist in the activity. The progress bar is hidden and refresh is shown
        // so the user can retry.
        View progressBar = activity.findViewById(R.id.slider_progress);
        progressBar.setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);

        // text carries the result description set by FeedLoadCallBack.onError, and it is null if
        // the key is absent.
        String msg = message.getData().getString("text");

        //Display an error dialog.
        DialogUtils.errorDialog(activity, msg);
    }
}
