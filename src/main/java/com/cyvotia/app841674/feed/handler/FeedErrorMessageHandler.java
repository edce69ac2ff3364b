package com.cyvotia.app841674.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.activity.BaseActivity;
import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.message.IMessageHandler;

/**
 * handles an error message and updates the UI accordingly.
 *
 */
public class FeedErrorMessageHandler implements IMessageHandler {

    /**
     * Handles processing of the message onto
     * the UI.
     *
     * @param activity the activity to update
     * @param message  the message to process
     */
    public void handleMessage(BaseActivity activity, Message message) {

        TextView txt = (TextView) activity.findViewById(R.id.slider_text);
        TextView error = (TextView) activity.findViewById(R.id.error_text);

        // Bundle.getInt returns 0 for a missing key. Bundles from FeedLoadCallBack.onError carry
        // result but not view or section.
        int errorId = message.getData().getInt("result");
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");

        String resultDescription = Result.getResultDescription(activity, errorId);

        error.setText(resultDescription);
        // The heading is fixed, and the detail comes from the result description.
        txt.setText("Aw Snap!");

        // enable the refresh/progress bar
        View imgRefresh = activity.findViewById(R.id.slider_refresh);
        View progressBar = activity.findViewById(R.id.slider_progress);
        // The progress bar is hidden and refresh is shown so the load can be retried.
        progressBar.setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);

        // show the error view
        SystemManager.getInstance().getViewSystem().showView(R.id.errorview,
                viewId,
                section);
    }
}
