package com.cyvotia.app841674.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.activity.BaseActivity;
import com.cyvotia.app841674.message.IMessageHandler;

public class FeedConnectionErrorMessageHandler implements IMessageHandler {

    /**
     * Handles processing of the message onto
     * the UI.
     *
     * @param activity the activity to update
     * @param message  the message to process
     */
    @Override
    public void handleMessage(BaseActivity activity, Message message) {
        // Both text views must exist in the layout, because findViewById returns null otherwise
        // and setText throws.
        TextView txt = (TextView) activity.findViewById(R.id.slider_text);
        TextView error = (TextView) activity.findViewById(R.id.error_text);
        int viewId = message.getData().getInt("view");
        String section = message.getData().getString("section");

        // The text is fixed, and the result carried in the message is never read.
        error.setText("No Internet Connection");
        txt.setText("No Internet Connection");

        // enable the refresh/progress bar
        View imgRefresh = activity.findViewById(R.id.slider_refresh);
        View progressBar = activity.findViewById(R.id.slider_progress);
        // The progress bar is hidden and refresh is shown so the user can retry.
        progressBar.setVisibility(View.GONE);
        imgRefresh.setVisibility(View.VISIBLE);

        // show the error view
        SystemManager.getInstance().getViewSystem().showView(R.id.errorview,
                viewId,
                section);
    }
}
