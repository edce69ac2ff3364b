// Stand-in for Crittercism's crash reporter: init and metadata reach no service.
package com.crittercism.app;

import android.content.Context;

import org.json.JSONObject;

public class Crittercism {
	public static void init(Context context, String appId, String key, String secret) {
	}

	public static void setMetadata(JSONObject metadata) {
	}
}
