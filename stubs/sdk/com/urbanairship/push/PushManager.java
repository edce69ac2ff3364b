// Stand-in for Urban Airship's PushManager: enabling push registers with no service.
package com.urbanairship.push;

public class PushManager {
	private static final PushManager instance = new PushManager();
	private final PushPreferences preferences = new PushPreferences();

	public static PushManager shared() {
		return instance;
	}

	public static void enablePush() {
	}

	public PushPreferences getPreferences() {
		return preferences;
	}
}
