/*
 * Initializes the config system when the process starts. If that config supplies both an Urban
 * Airship key and secret, it then starts Airship push in production mode and logs the device's
 * push ID. Otherwise it only logs a warning.
 */
package com.cyvotia.app841674;

import android.app.Application;
import android.util.Log;

import com.cyvotia.app841674.config.AppConfig;
import com.cyvotia.app841674.util.StringUtils;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushPreferences;

public class CyvoTiaApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// getInstance registers every system on its first call, but only the config system's
			// onCreate runs here, because the next line reads its AppConfig.
			SystemManager.getInstance().getConfigSystem().onCreate(this);
			
			//hook for Urban Airship
			AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
		    String key = config.getUrbanAirshipKey();
		    String secret = config.getUrbanAirshipSecret();
		    if (!StringUtils.isEmpty(key) &&
		    		!StringUtils.isEmpty(secret)){
                // Starts from the library's default options, then overrides the transport, the
                // production credentials, in-app purchases and the production flag before takeOff.
                AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);
                options.transport = "helium";
                options.productionAppKey = key;
                options.productionAppSecret = secret;
                options.iapEnabled = false;
                options.inProduction = true;
                
                // takeOff must come before enablePush and PushManager.shared(), which work on the
                // started Airship instance.
                UAirship.takeOff(this, options);
                
                PushManager.enablePush();
                
                PushPreferences prefs = PushManager.shared().getPreferences();
                
                Log.i("CyvoTia", String.format("UA App ID: %s", prefs.getPushId()));
		    }
		    else{
		    	Log.w("CyvoTia","No key or secret found to Urban Airship config");
		    }
		}
		catch (Exception e){
			// Any failure, including one inside the config system, is only printed, so application
			// startup still completes.
			e.printStackTrace();
		}
	}

}
