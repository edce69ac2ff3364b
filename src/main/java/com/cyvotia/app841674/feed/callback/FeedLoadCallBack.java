package com.cyvotia.app841674.feed.callback;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.activity.BaseActivity;
import com.cyvotia.app841674.cache.Result;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.event.ICallback;
import com.cyvotia.app841674.feed.components.Feed;
import com.cyvotia.app841674.systems.LogSystem;
import com.cyvotia.app841674.util.StringUtils;

/**
 * Callback entry point for loading a feed. Forwards the progress and the result
 * of the feed loading process to the message handler of the source activity.
 *
 */
public class FeedLoadCallBack implements ICallback<Feed> {
    /** the url of the feed being loaded */
    private String url;

    /** the section identifier */
    private String section;
    
	/** the resource id to be used for the feed list view */
	private int listViewId;
	
	/** the resource id for the section view */
	private int sectionViewId;

	/**the message to fire when the feed is loaded successfully */
    private int loadedMessage;

    /** the message to fire when an error occurs */
    private int errorMessage;

	/** should being loaded feed be recorded to the history system? */
	private boolean recordHistory;
    
    /** the source activity that fired off the feed load */
    private BaseActivity source;

     /** flag to identify if this callback is still active or not */
    private boolean cancelled = false;

    /**
     * cancels this feed load
     */
    public final void cancel() {
        // Once set, onCompleteImmediate and onMessage send nothing to the activity, while onError
        // still delivers its error message.
        this.cancelled = true;
    }
    
     /**
     * Create a new callback handler
     * @param context	the parent activity running this callback.
     * @param url	the url of the feed being loaded
     * @param section	the section identifier
     * @param listViewId	the resource id for the feed list view
     * @param sectionViewId	the resource id for the section view
     * @param loadedMessage	the message to fire when a feed is loaded successfully.
     * @param errorMessage	the message to fire when an error occurs.
     * @param recordHistory	set to true if a failed load should be removed from the history system.
     */
    public FeedLoadCallBack(BaseActivity context, String url, String section, int listViewId, int sectionViewId,
    						int loadedMessage, int errorMessage, boolean recordHistory) {

        // The activity is held for the life of this callback, and every message goes to its
        // message handler.
        this.source = context;
        this.section = section;
        this.url = url;
        this.listViewId = listViewId;
        this.sectionViewId = sectionViewId;
        this.loadedMessage = loadedMessage;
        this.errorMessage = errorMessage;
        this.recordHistory = recordHistory;
    }

    /**
     * invoked upon completion of feed loading
     * @param object    the feed loaded
     * @param result    the result of the load
     */
    public void onCompleteUI(Feed object, Integer result) {
    	// ignore
    }

    /**
     * invoked upon completion of feed loading
     * @param object    the feed loaded
     * @param result    the result of the load
     */
    public void onCompleteImmediate(Feed object, Integer result) {
        if (!this.cancelled) {
            // Default message code, replaced below by 10008 or by loadedMessage.
            int msg = 10006;
            
            // result is unboxed here, so a null result throws NullPointerException. When both
            // tests apply, the success test below overrides this code.
            if (result.intValue() == Result.RESULT_FAIL_NO_CONNECTION) {
                msg = 10008;
            }
            
            // a loaded result has bit 0x01000000 set and bit 0x10000000 cleared
            if ((result.intValue() & Result.MASK) == Result.SUCCESS) {
            	// success!
                msg = this.loadedMessage;
            } else {

                // warn
                LogSystem.getLogger().warn(
                        "Feed load failed with error [" + Result.decode(result) + "]");
                
                // remove the history item if necessary.
                if (this.recordHistory) {
                    // Removes the most recent history entry so a failed feed is not kept in
                    // history. This runs only when recordHistory is set.
                    SystemManager.getInstance().getHistorySystem().popPrevious();
                }
            }
            
            // These keys are the ones the load and error handlers read back: url, section, view,
            // section_view and result.
            Bundle dataBundle = new Bundle();
            dataBundle.putString("url",url);
            dataBundle.putString("section",section);
            dataBundle.putInt("view", this.listViewId);
            dataBundle.putInt("section_view", this.sectionViewId);
            dataBundle.putInt("result", result);

            Message message = new Message();
            message.setData(dataBundle);
            message.what = msg;

            // The load or error message is queued before the status text below, so the handler
            // receives it first.
            this.source.getMessageHandler().sendMessage(message);

            // Same success test as above, so the title status is sent only for a loaded feed.
            if ((result.intValue() & Result.MASK) == Result.SUCCESS) {

                Bundle statusBundle = new Bundle();
                // object must be non-null here whenever section is empty, because the title then
                // comes from the feed.
                statusBundle.putString("text", getFeedTitleText(object));
                Message statusMessage = new Message();
                statusMessage.setData(statusBundle);
                statusMessage.what = 10099;
                this.source.getMessageHandler().sendMessage(statusMessage);
            }
        }
    }

    /**
     * sends the given status text to the source activity, unless cancelled.
     * @param message   the status text
     */
    public void onMessage(String message) {
        // Status text uses message code 10099, the same code as the title sent on a successful
        // load.
        if (!this.cancelled) {
            Bundle statusBundle = new Bundle();
            statusBundle.putString("text",  message);

            Message statusMessage = new Message();
            statusMessage.setData(statusBundle);
            statusMessage.what = 10099;
            this.source.getMessageHandler().sendMessage(statusMessage);
        }
    }


    /**
     * reports the error and sends the error message with the
     * result description to the source activity.
     * @param e         the exception raised
     * @param result    the result of the load
     */
    public void onError(Exception e, Integer result) {
        // Sent first so the status text shows "Error". It is skipped when cancelled, but the error
        // message below is not.
        onMessage("Error");

        ErrorHandler.handleException(e);
        Message msg = new Message();
        msg.what = errorMessage;
        Bundle bundle = new Bundle();
        
        // This bundle holds only text and result, so handlers that read view or section get 0 and
        // null.
        String resultDescription = Result.getResultDescription(this.source, result);
        bundle.putString("text", resultDescription);
        bundle.putInt("result",result);
        msg.setData(bundle);

         this.source.getMessageHandler().sendMessage(msg);
    }

    /** Returns the feed title
     * based on the section, if set, or the default feed title.
     * @param feed  the feed to check
     * @return  the title of the feed.
     */
    private String getFeedTitleText(Feed feed) {
        // A non-empty section wins over the feed's own title. Otherwise the feed title is used,
        // which may be null.
        String feedTitle;
        if (!StringUtils.isEmpty(this.section)) {
            feedTitle = this.section;
        } else {
            feedTitle = feed.getTitle();
        }
        return feedTitle;
    }

}
