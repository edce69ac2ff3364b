/*
 * A short-lived loading screen that fetches a feed and then hands off to WebViewActivity. It sets
 * up the shared SystemManager and ORM system, then builds the WebViewActivity intent from a copy
 * of its own extras. It asks the feed store for the feed at the "url" extra. Only the UI-thread
 * completion callback starts the web view and finishes this activity, without animation. If setup
 * throws, the error is reported and the audio service is bound, released and unbound.
 */
package com.cyvotia.app841674.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.event.ICallback;
import com.cyvotia.app841674.feed.components.Feed;
import com.cyvotia.app841674.media.audio.AudioServiceClient;

/**
 * Loads a feed, then opens it in a WebViewActivity
 *
 */
public class FeedLaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        try {
            setContentView(R.layout.loading_screen);
            // Turns off window animations so that the loading screen is not animated between
            // launcher and web view.
            getWindow().setWindowAnimations(0);
                
            SystemManager.getInstance().onCreate(this);
            SystemManager.getInstance().getORMSystem().onCreate(this);
            
                        
            final Intent intent = new Intent(this, WebViewActivity.class);
            // Every extra from the launching intent, including url, is passed to the web view
            // unchanged.
            intent.putExtras(getIntent().getExtras());
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            
            
            String entryUrlFromId = getIntent().getExtras().getString("id");
            String entryUrl = getIntent().getExtras().getString("entry_url");
            // Example: extras {id: "abc"} with no entry_url give the web view entry_url "abc".
            // When entry_url is already present it is kept, and id stays only as its own extra.
            if (entryUrl == null && entryUrlFromId != null) {
                
                intent.putExtra("entry_url",entryUrlFromId);
            }
            
            String url = getIntent().getExtras().getString("url");
            SystemManager.getInstance().getFeedSystem().getFeedStore().getFeed(url,new ICallback<Feed>() {
            
                    public void onMessage(String message) {
                    }
    
                    public void onCompleteImmediate(Feed object, Integer token) {
                    }
    
                    // Runs only on successful completion. On error the exception is reported and
                    // this loading screen stays open.
                    public void onCompleteUI(Feed object, Integer token) {
                        startActivity(intent);
                        finish();
                        // Called after finish so that the close transition is also skipped.
                        overridePendingTransition(0, 0);
                    }
    
                    public void onError(Exception e, Integer token) {
                        onMessage("Error");
                        ErrorHandler.handleException(e);
                    }
                    
                });
            
     
            
        } catch (Exception e) {
            ErrorHandler.handleException(e);
            
            try {
                // After a failed setup, the audio client is bound just long enough to call release
                // and unbind. A failure here is only reported as well.
                final AudioServiceClient audioClient = new AudioServiceClient();
                audioClient.doBindService();
                audioClient.release();
                audioClient.doUnbindService();
            } catch (Exception e2) {
                ErrorHandler.handleException(e2);
            }
        }
        
    }

}
