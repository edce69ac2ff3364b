/*
 * Base for the app's activities: hides the title bar and passes the create, pause, resume and
 * destroy callbacks on to SocializeUtils. Messages posted to the shared Handler run on the thread
 * that built the activity and go to handleThreadMessage, which subclasses override.
 */
package com.cyvotia.app841674.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.cyvotia.app841674.socialize.SocializeUtils;

public class BaseActivity extends Activity {
	
	/**
	 * Created with no looper argument while the activity is built, so its messages are handled on
	 * that thread's looper.
	 */
	protected final Handler m_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleThreadMessage(msg);
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
                // requestWindowFeature only works before content is set, so subclasses must call
                // super.onCreate before setContentView.
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                 
               
                SocializeUtils.onCreate(this,savedInstanceState);
	}
	
	@Override
	protected void onPause() {
                super.onPause();
                SocializeUtils.onPause(this);
	}
	
	@Override
	protected void onResume() {
            super.onResume();
            SocializeUtils.onResume(this);
	}
	
	
	
	@Override
	protected void onDestroy() {
            
                SocializeUtils.onDestroy(this);

		super.onDestroy();
	}
	
	protected void handleThreadMessage(Message msg) {
		//override in subclasses
	}
	
	/**
	 * Other code posts to this handler to reach handleThreadMessage in the activity that owns it.
	 */
	public final Handler getMessageHandler() {
		return m_Handler;
	}
	
}
