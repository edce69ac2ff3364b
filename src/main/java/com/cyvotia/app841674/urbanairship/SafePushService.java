/*
 * Push service that loads app configuration first and starts the underlying Urban Airship service
 * only when both key and secret are non-empty. A configuration failure is logged and leaves both
 * values null, so the start is skipped. Exceptions from the parent's start and destroy are logged
 * instead of thrown.
 */
package com.cyvotia.app841674.urbanairship;

import android.content.Intent;
import android.util.Log;

import com.cyvotia.app841674.SystemManager;
import com.cyvotia.app841674.config.AppConfig;
import com.cyvotia.app841674.util.StringUtils;
import com.urbanairship.push.PushService;

@Deprecated
public class SafePushService extends PushService {
	@Override
	public void onStart(Intent intent, int startId) {
		String uaKey = null;
		String uaSecret = null;

        try {
        	// The config system is created with this service as context before its app config is
        	// read.
        	SystemManager.getInstance().getConfigSystem().onCreate(this);
        	AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
        	
        	uaKey = appConfig.getUrbanAirshipKey();
        	uaSecret = appConfig.getUrbanAirshipSecret();
        } catch (Exception e) {
			Log.w("CyvoTia", "Failed to start UrbanAirship Service", e);
		}

        if (!StringUtils.isEmpty(uaKey) && !StringUtils.isEmpty(uaSecret)) {
        	try {
        		super.onStart(intent, startId);
        	} catch (Exception e) {
        		Log.w("CyvoTia", "Failed to start UrbanAirship Service", e);
        	}
        } else {
        	Log.w("CyvoTia", "Skipping UrbanAirship Service start");
        }
    }
	
	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
		} catch (Exception e) {
			Log.w("CyvoTia", "Failed to destroy UrbanAirship Service", e);
		}
	}
}
