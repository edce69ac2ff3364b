/*
 * The app's main screen. onCreate sets up the shared systems and the theme, a sliding drawer whose
 * refresh icon is a touch target, an optional ad view, and click listeners for the album grid, the
 * feed list, the error view and the sections. It then navigates to the last history entry or to
 * the home section. The lifecycle callbacks pass on to SystemManager and its ORM system, and
 * errors from them are reported without blocking the super call. Back and the options menu work
 * with the drawer, with HistorySystem and with doRefresh. doRefresh reloads the current feed and
 * refreshes the ad. Messages with code 10099 set the drawer's status text, and all other message
 * codes go to the message system.
 */
package com.cyvotia.app841674.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app841674.R;
import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.ads.IAdUpdateCallback;
import com.cyvotia.app841674.album.listener.AlbumThumbnailOnClickListener;
import com.cyvotia.app841674.config.AppConfig;
import com.cyvotia.app841674.config.Section;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.error.ErrorPageButtonClickListener;
import com.cyvotia.app841674.feed.FeedManager;
import com.cyvotia.app841674.feed.callback.FeedLoadCallBack;
import com.cyvotia.app841674.feed.listener.FeedEntryOnClickListener;
import com.cyvotia.app841674.section.SectionOnClickListener;
import com.cyvotia.app841674.section.Sections;
import com.cyvotia.app841674.systems.LogSystem;
import com.cyvotia.app841674.ui.CustomImageView;
import com.cyvotia.app841674.util.ConnectionUtils;
import com.cyvotia.app841674.util.DialogUtils;
import com.cyvotia.app841674.util.DisplayUtils;
import com.cyvotia.app841674.util.StringUtils;

/**
 * Main entry point 
 *
 */
public class MainActivity extends BaseActivity {

	/**
	 * Null when ads are disabled. It is shared with SectionOnClickListener and used again by
	 * doRefresh and onDestroy.
	 */
	private View adView;
	private TextView statusBar;
        
        /**
         * Holds 50 until onCreate replaces it with DisplayUtils.getDIP(50). That happens before
         * the ad callback that adds it to the content's bottom margin is set up.
         */
        private int adMargin = 50;
        
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Any exception during setup is reported and onCreate returns, leaving the screen as far
        // as it was built.
        try {
        	
        	setContentView(R.layout.main);        	
                
                // SystemManager and its ORM system are initialised before any of their subsystems
                // are read below.
                SystemManager.getInstance().onCreate(this);
                SystemManager.getInstance().getORMSystem().onCreate(this);
    	
               adMargin = DisplayUtils.getDIP(50);
                
    	    AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();    	            	    
    	    config.getTheme().apply(this, config.getAppName());
            
            final LinearLayout marker = (LinearLayout)findViewById(R.id.ad_marker);
            
            final CustomImageView sliderRefresh  = (CustomImageView)findViewById(R.id.slider_refresh);                       
            SlidingDrawer slider = (SlidingDrawer)findViewById(R.id.slider);
            // One rectangle is shared by the layout, drawer-open and drawer-close listeners, which
            // refresh it as the icon moves, and by the touch listener, which reads it.
            final Rect imageRect = new Rect();
            
            
            // The icon moves with the drawer, so its bounds are measured again on every layout.
            sliderRefresh.setOnLayoutListener(new CustomImageView.OnLayoutListener() {
                public void onLayout(Rect bounds) {
                    getRefreshRect(sliderRefresh,imageRect);
                                        
                }               
            });
                      
            slider.setOnTouchListener(new View.OnTouchListener() {                
                public boolean onTouch(View v, MotionEvent event) {
                                        
                    if (event.getAction() ==  MotionEvent.ACTION_DOWN) {
                        if (LogSystem.getLogger().isDebugEnabled()) {
                            LogSystem.getLogger().debug("Slider touch at [" + (int)event.getRawX() +"," + (int)event.getRawY() +"]");                                            
                        }
                                                
                        // Raw touch coordinates are compared with the icon's global visible
                        // rectangle, grown by 4 px on each side. A hit runs the refresh and
                        // returns true, so the drawer does not also handle the touch. Any other
                        // touch returns false and the drawer handles it normally.
                        if (imageRect.contains((int)event.getRawX(),(int)event.getRawY())) {
                            if (LogSystem.getLogger().isDebugEnabled()) {
                                LogSystem.getLogger().debug("Refresh touched");                                                                        
                            }
                            doRefresh();
                            return true;
                        }
                    }                   
                    return false;
                }
            });
                      
            
            
            
            slider.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {                
                public void onDrawerOpened() {
                    getRefreshRect(sliderRefresh, imageRect);
                }
            });
            
            slider.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {                
                public void onDrawerClosed() {                    
                    getRefreshRect(sliderRefresh,imageRect);
                }
            });
            
            
            
            statusBar = (TextView)findViewById(R.id.slider_text);
            
        	if (SystemManager.getInstance().getAdSystem().isEnabled()) {
                    LogSystem.getLogger().info("Creating ad view...");
                    // The ad view is created here but only added to the marker once an update
                    // succeeds. On failure the marker is hidden instead.
                    adView = SystemManager.getInstance().getAdSystem().createAdView(this,marker);
                    
                    final IAdUpdateCallback callback = new IAdUpdateCallback() {
                        public void onAdUpdateSucceeded() {
                            
                            marker.addView(adView);
                            marker.setVisibility(View.VISIBLE);
                            
                        
                            //all this does is ensure that the bottom of the feed is visible
                            ViewGroup contentFlipper = (ViewGroup)findViewById(R.id.main_content_flipper);
                            // Assumes the flipper's layout params are FrameLayout params; the cast
                            // fails otherwise.
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)contentFlipper.getLayoutParams();
                            params.bottomMargin += adMargin;
                            contentFlipper.setLayoutParams(params);
                        }
                             
                            
                        public void onAdUpdateFailed(int code, String message) {
                            marker.setVisibility(View.GONE);
        		    LogSystem.getLogger().warn("Failed to retrieve ad.  Code [" + code + "], Msg [" + message + "]");
                        }
                    };
                    
                    // The first ad update uses the callback above. doRefresh later updates the
                    // same view with a null callback.
                    SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView,callback);
                    
                   
                } else if (LogSystem.getLogger().isDebugEnabled()) {
        	    LogSystem.getLogger().debug("Ads disabled.  See previous log messages for reason.");
                }
                
                final GridView gridView = (GridView) findViewById(R.id.albumview);
                gridView.setOnItemClickListener(new AlbumThumbnailOnClickListener(this));
    
                final ListView listView = (ListView) findViewById(R.id.feedview);
                listView.setOnItemClickListener(new FeedEntryOnClickListener(this));
                findViewById(R.id.errorview).setOnClickListener(new ErrorPageButtonClickListener(this));
    
                // adView may be null here when ads are disabled.
                final SectionOnClickListener sectionOnClick = new SectionOnClickListener(this, adView);
                
                Sections.initSections(this, sectionOnClick);
                
                // Swaps the refresh icon for the progress icon before the first feed is requested.
                showSliderProgress();
                
                // Returns to the last history entry when there is one. Otherwise it opens the home
                // section, using the view type that the view system maps to that section's type.
                if (SystemManager.getInstance().getHistorySystem().getLast() != null) {
                    SystemManager.getInstance().getHistorySystem().go(this,SystemManager.getInstance().getHistorySystem().getLast());
                    
                } else {
                    Section homeSection = SystemManager.getInstance().getConfigSystem().getAppConfig().getHomeSection();
                    int viewType = SystemManager.getInstance().getViewSystem().getViewForType(homeSection.getSectionType());            
                    SystemManager.getInstance().getHistorySystem().go(this,homeSection.getUrl(),homeSection.getSectionName(),viewType);
                }
          
        	
        } catch (Exception e) {
        	ErrorHandler.handleException(e);
        }        
    }
    
    
  
    protected void handleThreadMessage(Message msg) {
    	// 10099: status text update
    	if (msg.what == 10099) {
    		String text = msg.getData().getString("text");
    		// Missing or empty text leaves the status bar unchanged.
    		if (!StringUtils.isEmpty(text)) {
    			statusBar.setText(text);
    		}
    	} else {
    		SystemManager.getInstance().getMessageSystem().handleMessage(this, msg);
    	}
    }
    
    @Override
    protected void onDestroy() {
    	try {
    		// Teardown runs in the reverse of the onCreate order: the ORM system first, then
    		// SystemManager.
    		SystemManager.getInstance().getORMSystem().onDestroy(this);
    		SystemManager.getInstance().onDestroy(this);
    		
    		// The ad is detached from its parent, destroyed when it is a WebView, and the field is
    		// cleared.
    		if (adView != null) {
    			ViewGroup parent = (ViewGroup) adView.getParent();
    			if (parent != null) {
    				parent.removeView(adView);
    				if (adView instanceof WebView) {
    				    ((WebView) adView).destroy();
    				}
    			}
    			adView = null;
    		}
    	} catch (Exception e) {
        	ErrorHandler.handleException(e);
        }
    	super.onDestroy();
    }
    
    @Override
    protected void onPause() {
    	// Each lifecycle callback catches its own errors so that the super call, which Android
    	// requires, is still reached.
    	try {
    		SystemManager.getInstance().onPause(this);
    		SystemManager.getInstance().getORMSystem().onPause(this);
    	} catch (Exception e) {
        	ErrorHandler.handleException(e);
        }
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	try {
    	   
    		SystemManager.getInstance().onResume(this);
    		SystemManager.getInstance().getORMSystem().onResume(this);
    	} catch (Exception e) {
        	ErrorHandler.handleException(e);
        }
    	super.onResume();
    }
    
    @Override
    protected void onStart() {
    	try {
    	   
    		SystemManager.getInstance().onStart(this);
    		SystemManager.getInstance().getORMSystem().onStart(this);
    	} catch (Exception e) {
        	ErrorHandler.handleException(e);
        }
    	super.onStart();
    }
    
    @Override
    protected void onStop() {
    	try {    	    
    	    
    		SystemManager.getInstance().onStop(this);
    		SystemManager.getInstance().getORMSystem().onStop(this);
    	
    	} catch (Exception e) {
        	ErrorHandler.handleException(e);
        }
    	super.onStop();
    }
    
 
    
    @Override
    public void onBackPressed() {
        final SlidingDrawer slider = (SlidingDrawer)findViewById(R.id.slider);
        // An open drawer is closed and the history still steps back on the same press. Only when
        // there is no previous entry does the default Back behaviour run.
        if (slider != null && slider.isOpened()) {
            slider.animateClose();
        }
    	if (!SystemManager.getInstance().getHistorySystem().goToPrevious(this)) {
    		super.onBackPressed();
    	}     
    	
    }
    
   
	
	 @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.context_menu, menu);
        return true;
    }
	 
	 /**
	  * Forces every transition requested through this activity to no animation, whatever arguments
	  * the caller passes.
	  */
	 @Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		    super.overridePendingTransition(0,0);
	}
	
	 @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		 boolean rv = true; 
        switch (item.getItemId()) {
        case R.id.mnu_sections:
        	SlidingDrawer slider = (SlidingDrawer)findViewById(R.id.slider);                        
            if (slider != null) {
                slider.animateOpen();
            }
            break;
        case R.id.mnu_refresh:
            doRefresh();
            break;
        default:
        	// Returns false for unhandled items so that the framework keeps processing them.
        	rv = false;
        	break;
        }
        return rv;
    }
	 
	 /**
	  * With no network, only an error dialog is shown. Otherwise the progress icon is shown and
	  * the URL and section are taken from the last history entry, or from the home section. An
	  * async feed update is started and the ad is refreshed.
	  */
	 private void doRefresh() {
		 if (ConnectionUtils.isNetworkAvailable(MainActivity.this)) {
			 
			String url;
			String section;
			
			showSliderProgress();
			
			FeedLoadCallBack feedLoadCallBack;
			if (SystemManager.getInstance().getHistorySystem().getLast() != null) {
			    url = SystemManager.getInstance().getHistorySystem().getLast().url;
			    section = SystemManager.getInstance().getHistorySystem().getLast().section;                        
			    
			} else {
			    Section homeSection = SystemManager.getInstance().getConfigSystem().getAppConfig().getHomeSection();
			    url = homeSection.getUrl();
			    section = homeSection.getSectionName();
			}
			
                    // The URL must be a key in the configured sections map. Its section type
                    // decides whether the album grid with code 10003 or the feed list with code
                    // 10001 is loaded; 10007 and false are passed the same way in both cases.
                    Section sectionObj = SystemManager.getInstance().getConfigSystem().getAppConfig().getSections().get(url);                       
                    if (sectionObj.getSectionType().equals("album")) {                           
                        feedLoadCallBack =  new FeedLoadCallBack(this, url,section, R.id.albumview,R.id.slider,10003,10007,false);                     
                    } else {
                        feedLoadCallBack =  new FeedLoadCallBack(this, url,section, R.id.feedview,R.id.slider,10001,10007,false);                     
                        
                    }
                    
                    
                    FeedManager.getInstance().updateFeedAsync(this, url, feedLoadCallBack);
		        
                    
		         if (adView != null) {
		             SystemManager.getInstance().getAdSystem().triggerAdUpdate(adView,null);   
		         }                
		 } else {
			 DialogUtils.errorDialog(this,"No Internet Connection");
		 }
	 }
	
	 /**
	  * Shows the progress icon and hides the refresh icon.
	  */
	 private final void showSliderProgress() {		
		 final View imgRefresh = findViewById(R.id.slider_refresh);
		 final View imgProgress = findViewById(R.id.slider_progress);
		 imgProgress.setVisibility(View.VISIBLE);
		 imgRefresh.setVisibility(View.GONE);
	 }

    
      private final void getRefreshRect(CustomImageView imageView, Rect imageRect) {
          imageView.getGlobalVisibleRect(imageRect);
          // The negative inset grows the rectangle. Example: (10,20)-(110,60) becomes
          // (6,16)-(114,64), a 108 by 48 touch target.
          imageRect.inset(-4,-4);
      }
}
