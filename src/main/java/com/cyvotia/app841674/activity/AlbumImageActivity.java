/*
 * Shows one album image full screen under an action bar, with its caption. onCreate reads the
 * image URL, feed URL and caption from the launching intent and builds the views. It creates an
 * AlbumLoadMessageHandler over the flipper, image and caption views, then asks the shared image
 * cache for the URL with an ImageLoadCallback. Messages with code 10002 that reach BaseActivity's
 * handler are passed on to that AlbumLoadMessageHandler. The handler is disposed in onDestroy.
 */
package com.cyvotia.app841674.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.album.callback.ImageLoadCallback;
import com.cyvotia.app841674.album.handler.AlbumLoadMessageHandler;
import com.cyvotia.app841674.socialize.SocializeUtils;
import com.cyvotia.app841674.systems.LogSystem;

public class AlbumImageActivity extends BaseActivity {
	private ImageLoadCallback callback;
	private AlbumLoadMessageHandler handler;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN  , WindowManager.LayoutParams.FLAG_FULLSCREEN );
            // The launching intent must carry extras; any of url, feed_url or caption may be
            // missing from them and is then read as null.
            String url = getIntent().getExtras().getString("url");
            String feedUrl = getIntent().getExtras().getString("feed_url");
            String caption = getIntent().getExtras().getString("caption");
            // The content view is whatever insertActionBar returns for the album layout, so the
            // three ids looked up below must exist in that returned view tree.
            setContentView(new SocializeUtils().insertActionBar(this,R.layout.album_image_view,feedUrl,url,caption));
                                        
            ViewFlipper flipper = (ViewFlipper)findViewById(R.id.album_content_flipper);
            ImageView imageView = (ImageView)findViewById(R.id.album_image);
            TextView captionView = (TextView)findViewById(R.id.album_caption);
            
            // Resets the flipper to its first child before the load starts.
            flipper.setDisplayedChild(0);
            
            if (handler != null) {
                LogSystem.getLogger().info("Disposing image");
                handler.dispose();
                
                
            }
            
            // Created before the cache request so that a 10002 message that arrives afterwards
            // always finds a handler to forward to.
            handler = new AlbumLoadMessageHandler(flipper,imageView,captionView,url,caption);
            callback = new ImageLoadCallback(this);
            SystemManager.getInstance().getCacheSystem().getImageCache().get(url,callback);
            
            
	}
	
	protected void handleThreadMessage(Message msg) {
	    // 10002: album image loaded
	    if (msg.what == 10002) {
	        handler.handleMessage(this, msg);
	    }
	}
	
	@Override
	protected void onDestroy() {
		// The handler is released before the base class tears down the Socialize state.
		if (handler != null) {
			LogSystem.getLogger().info("Disposing image");
			handler.dispose();
		}
		super.onDestroy();
	}
        
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // When this activity is the only one in its task, Back opens MainActivity and finishes
            // this one, so the app does not simply close.
            if (keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot()) {
                Intent i = new Intent(this, MainActivity.class);
                startActivity(i);
                finish();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        
        
}
