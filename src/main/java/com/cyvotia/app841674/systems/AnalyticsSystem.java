/*
 * Connects the app to two analytics services. Crittercism crash reporting is started on create
 * with ids from the system config and tagged with app metadata. Flurry sessions open in onStart
 * and close in onStop. The validSession flag links these calls, so reportError sends errors only
 * between a started and a stopped session. Every Flurry call first checks flurry.enabled, which
 * reads false whenever the config system holds no system config.
 */
package com.cyvotia.app841674.systems;

import android.content.Context;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.config.AppConfig;
import com.cyvotia.app841674.config.SystemConfig;
import com.cyvotia.app841674.error.ErrorHandler;
import com.cyvotia.app841674.util.ErrorUtils;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsSystem extends BaseSystem  {

	/**
	 * Created eagerly and returned by getInstance.
	 */
	private static final AnalyticsSystem instance = new AnalyticsSystem();
	
	public final static AnalyticsSystem getInstance() {
		return instance;
	}

	private String flurryId = null;
	
	/**
	 * True after a Flurry session starts and false after it ends; gates reportError and onStop.
	 */
	private boolean validSession = false;
	
	@Override
	protected synchronized boolean doOnCreate(Context context) throws Exception { 
		this.getFlurryId(); // just to init the field
		
		this.initCrittercism(context);

        return true;
	}
	
	protected void initCrittercism(Context context) {
		String crittId = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.id");
		String crittKey = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.key");
		String crittSecret = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("crittercism.secret");
		
		Crittercism.init(context.getApplicationContext(), crittId, crittKey, crittSecret);
		
		// Only the metadata step is guarded: an error here goes to the error handler and leaves
		// Crittercism already initialized.
		try {		
			AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
			int appID = config.getAppID();
			// An app id of zero or less skips the metadata entirely.
			if (appID > 0) {
				JSONObject md = new JSONObject();
				md.put("APP_ID", String.valueOf(appID));
				md.put("BUILD_ID", config.getBuildID());
				md.put("USER_ID", config.getUser());
				md.put("Display name", config.getAppName());
				md.put("Revision", config.getVersion());			
				Crittercism.setMetadata(md);
			}
		} catch (Exception error) {
			ErrorHandler.handleException(error);
		}
	}

	public final void reportError(Throwable error) {
		if (isEnabled() && validSession) {
			// An exception without a message is reported under its simple class name, e.g.
			// "IllegalStateException".
			String errMsg = error.getMessage();
			if (errMsg == null)
				errMsg = error.getClass().getSimpleName() ;
			FlurryAgent.onError(errMsg, ErrorUtils.stackTraceToString(error,255), error.getClass().getSimpleName() );
		}
	}	
	
	public void recordAppSession() {
		AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
		int appID = config.getAppID();
		if (appID > 0) {
			Map<String,String> params = new HashMap<String,String>();
			params.put("APP_ID", String.valueOf(appID));
			params.put("BUILD_ID", config.getBuildID());
			params.put("USER_ID", config.getUser());
			params.put("Display name", config.getAppName());
			params.put("Revision", config.getVersion());
			
			FlurryAgent.logEvent("SESSION", params);
		}		
	}
	
    @Override
    public void onStart(Context context) throws Exception {
        super.onStart(context);
        
        if (isEnabled()) {
        	LogSystem.getLogger().info("Flurry start session");
        	// 10 * 1000 = 10000 ms, passed to Flurry as the session continuation time.
        	FlurryAgent.setContinueSessionMillis(10*1000);
        	FlurryAgent.onStartSession(context, getFlurryId());
        	this.recordAppSession();
        	
        	this.validSession = true;
        }
    }

    @Override
    public void onStop(Context context) throws Exception {
        super.onStop(context);
        
        if (isEnabled() && validSession) {
        	LogSystem.getLogger().info("Flurry end session");        	
        	FlurryAgent.onEndSession(context);
        	this.validSession = false;
        }
    }	
	
	
	private final String getFlurryId() {
		// Cached once read; a missing property stays null and is read again on the next call.
		if (flurryId == null) {
			flurryId = SystemManager.getInstance().getConfigSystem().getSysConfig().getProperty("flurry.id");
		}
		return flurryId;
	}
	
	private final boolean isEnabled() {
		SystemConfig config = SystemManager.getInstance().getConfigSystem().getSysConfig();			
		return (config != null) ? config.getBooleanProperty("flurry.enabled", true) : false;
	}

}
